/*
 * Binds one home-page card to a row that shows up to seven items: one wide tile on top, then two
 * rows of three smaller poster tiles. setItemViewFromData copies the card's elements into mVideos,
 * and updateView then picks a layout by count, filling each tile through setHorizontalImgLoadView
 * or setImgLoadView. Each filled image gets a click listener that turns the item's first data
 * entry into a navigation event posted on the default EventBus. The "more" button posts a
 * different event that carries the whole CardBean, so it only works after a card with at least one
 * element has been bound.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.common.javabean.CardElementDataBean;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeDefaultMoreFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.CardElementBean;
import unnamed.FragmentTarget;
import unnamed.ProgramCodeBean;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class HomeThirdLineOneViewToSixViewHolder extends RecyclerView.ViewHolder {
	private static final String LOG_TAG = "Home<3_1A3+3A+3A>ViewHolder";
	/**
	 * Header and tile views are looked up once in the constructor and reused each time the holder
	 * is rebound to another card.
	 */
	private TextView cardtitle;
	private ImageView commendImg;
	private TextView columnRecommenName;
	private LinearLayout defaultHorizontalLayout;
	private LinearLayout firstLineLayout;
	private LinearLayout secondLineLayout;
	/**
	 * Tiles indexed 0 to 2 sit in firstLineLayout and 3 to 5 in secondLineLayout; they take list
	 * items 1 to 6, since item 0 goes to the wide tile.
	 */
	private LinearLayout commendcontentlayout_child_index0;
	private LinearLayout commendcontentlayout_child_index1;
	private LinearLayout commendcontentlayout_child_index2;
	private LinearLayout commendcontentlayout_child_index3;
	private LinearLayout commendcontentlayout_child_index4;
	private LinearLayout commendcontentlayout_child_index5;
	private ImageView commonHorizontalimg_child;
	private TextView commonHorizontalname_child;
	private TextView commonHorizontalshortname_child;
	private ImageView commendimg_child0;
	private TextView commendname_child0;
	private TextView commendshortname_child0;
	private ImageView commendimg_child1;
	private TextView commendname_child1;
	private TextView commendshortname_child1;
	private ImageView commendimg_child2;
	private TextView commendname_child2;
	private TextView commendshortname_child2;
	private ImageView commendimg_child3;
	private TextView commendname_child3;
	private TextView commendshortname_child3;
	private ImageView commendimg_child4;
	private TextView commendname_child4;
	private TextView commendshortname_child4;
	private ImageView commendimg_child5;
	private TextView commendname_child5;
	private TextView commendshortname_child5;

	/**
	 * Used both for string resources and as the ImageLoader context; images load only when it is
	 * an Activity that is not finishing.
	 */
	private Context mContext;
	/**
	 * Holds the elements of the last card that had any, starting empty so the more-button check
	 * works before the first bind.
	 */
	private ArrayList<CardElementBean> mVideos;
	/**
	 * Stored on every bind, even when the card has no elements, so the more button can act on a
	 * card whose tiles still show older content.
	 */
	private CardBean mCardBean;

	/**
	 * Resolves every child view by id and installs the more-button listener, which reads mVideos
	 * and mCardBean when clicked rather than when created.
	 */
	public HomeThirdLineOneViewToSixViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
		mVideos = new ArrayList<>();

		cardtitle = (TextView) itemView.findViewById(R.id.column_title_txt);
		commendImg = (ImageView) itemView.findViewById(R.id.column_img);
		columnRecommenName = (TextView)itemView.findViewById(R.id.more_text);
		// The more label is fixed to the common_all string here and never changed on rebind.
		columnRecommenName.setText(mContext.getResources().getString(R.string.common_all));
		defaultHorizontalLayout = (LinearLayout)itemView.findViewById(R.id.common_horizontal_view_layout);
		firstLineLayout = (LinearLayout)itemView.findViewById(R.id.commend_content_one_layout);
		secondLineLayout = (LinearLayout)itemView.findViewById(R.id.commend_content_two_layout);
		commendcontentlayout_child_index0 = (LinearLayout)itemView.findViewById(R.id.commend_content_1);
		commendcontentlayout_child_index1 = (LinearLayout)itemView.findViewById(R.id.commend_content_2);
		commendcontentlayout_child_index2 = (LinearLayout)itemView.findViewById(R.id.commend_content_3);
		commendcontentlayout_child_index3 = (LinearLayout)itemView.findViewById(R.id.commend_content_4);
		commendcontentlayout_child_index4 = (LinearLayout)itemView.findViewById(R.id.commend_content_5);
		commendcontentlayout_child_index5 = (LinearLayout)itemView.findViewById(R.id.commend_content_6);
		commonHorizontalimg_child = (ImageView)itemView.findViewById(R.id.common_horizontal_image);
		commonHorizontalname_child = (TextView)itemView.findViewById(R.id.common_horizontal_name);
		commonHorizontalshortname_child = (TextView)itemView.findViewById(R.id.common_horizontal_sub_name);
		commendimg_child0 = (ImageView)itemView.findViewById(R.id.commend_image_1);
		commendname_child0 = (TextView)itemView.findViewById(R.id.commend_name_1);
		commendshortname_child0 = (TextView)itemView.findViewById(R.id.commend_short_name_1);
		commendimg_child1 = (ImageView)itemView.findViewById(R.id.commend_image_2);
		commendname_child1 = (TextView)itemView.findViewById(R.id.commend_name_2);
		commendshortname_child1 = (TextView)itemView.findViewById(R.id.commend_short_name_2);
		commendimg_child2 = (ImageView)itemView.findViewById(R.id.commend_image_3);
		commendname_child2 = (TextView)itemView.findViewById(R.id.commend_name_3);
		commendshortname_child2 = (TextView)itemView.findViewById(R.id.commend_short_name_3);
		commendimg_child3 = (ImageView)itemView.findViewById(R.id.commend_image_4);
		commendname_child3 = (TextView)itemView.findViewById(R.id.commend_name_4);
		commendshortname_child3 = (TextView)itemView.findViewById(R.id.commend_short_name_4);
		commendimg_child4 = (ImageView)itemView.findViewById(R.id.commend_image_5);
		commendname_child4 = (TextView)itemView.findViewById(R.id.commend_name_5);
		commendshortname_child4 = (TextView)itemView.findViewById(R.id.commend_short_name_5);
		commendimg_child5 = (ImageView)itemView.findViewById(R.id.commend_image_6);
		commendname_child5 = (TextView)itemView.findViewById(R.id.commend_name_6);
		commendshortname_child5 = (TextView)itemView.findViewById(R.id.commend_short_name_6);



		LinearLayout moreBtn = (LinearLayout)itemView.findViewById(R.id.more_btn);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both conditions are needed: mCardBean is set on any bind, but mVideos only fills
				// when the card has elements.
				if (mVideos.size() > 0 && mCardBean != null) {
					HomeDefaultMoreFragment homeDefaultMoreFragment = new HomeDefaultMoreFragment();
					Bundle bundle = new Bundle();
					// The target fragment reads the card under the key "CardBean", so the key must
					// match on both sides.
					bundle.putSerializable("CardBean", mCardBean);
					homeDefaultMoreFragment.setArguments(bundle);
					FragmentTarget generalSkipToFragmentEvent = new FragmentTarget();
					generalSkipToFragmentEvent.setToFragment(homeDefaultMoreFragment);
					// Navigation is not done here; a FragmentTarget event is posted and whatever
					// subscriber handles it performs the fragment switch.
					EventBus.getDefault().post(generalSkipToFragmentEvent);
				}
			}
		});

		// Each content view and, below, each header piece found by id is passed to
		// ViewUtils3.adaptView once, at creation.
		ViewUtils3.adaptView(cardtitle);
		ViewUtils3.adaptView(commonHorizontalimg_child);
		ViewUtils3.adaptView(commonHorizontalname_child);
		ViewUtils3.adaptView(commonHorizontalshortname_child);
		ViewUtils3.adaptView(commendimg_child0);
		ViewUtils3.adaptView(commendname_child0);
		ViewUtils3.adaptView(commendshortname_child0);
		ViewUtils3.adaptView(commendimg_child1);
		ViewUtils3.adaptView(commendname_child1);
		ViewUtils3.adaptView(commendshortname_child1);
		ViewUtils3.adaptView(commendimg_child2);
		ViewUtils3.adaptView(commendname_child2);
		ViewUtils3.adaptView(commendshortname_child2);
		ViewUtils3.adaptView(commendimg_child3);
		ViewUtils3.adaptView(commendname_child3);
		ViewUtils3.adaptView(commendshortname_child3);
		ViewUtils3.adaptView(commendimg_child4);
		ViewUtils3.adaptView(commendname_child4);
		ViewUtils3.adaptView(commendshortname_child4);
		ViewUtils3.adaptView(commendimg_child5);
		ViewUtils3.adaptView(commendname_child5);
		ViewUtils3.adaptView(commendshortname_child5);

		ViewUtils3.adaptView(itemView.findViewById(R.id.common_column_header_rlayout));
		ViewUtils3.adaptView(itemView.findViewById(R.id.column_img));
		ViewUtils3.adaptView(itemView.findViewById(R.id.more_btn));
		ViewUtils3.adaptView(itemView.findViewById(R.id.more_text));
		ViewUtils3.adaptView(itemView.findViewById(R.id.more_icon));
	}

	/**
	 * Hides the whole row so it takes no room in the list, or restores it to full width and
	 * wrapped height.
	 */
	public void setVisibility(boolean visible) {
		RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		// Layout params are null before the view is attached to a RecyclerView, in which case the
		// call does nothing.
		if (param != null) {
			if (visible) {
				param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
				param.width = RecyclerView.LayoutParams.MATCH_PARENT;
				itemView.setVisibility(View.VISIBLE);
			} else {
				// GONE alone is not enough inside a RecyclerView item; the height and width are
				// also zeroed so the row leaves no gap.
				itemView.setVisibility(View.GONE);
				param.height = 0;
				param.width = 0;
			}
			itemView.setLayoutParams(param);
		}
	}

	/**
	 * Only a card with one or more elements refreshes the title and tiles; an empty or null
	 * element list is just logged and the row keeps its earlier state.
	 */
	public void setItemViewFromData(CardBean cardBean) {
		mCardBean = cardBean;
		if (cardBean.getElement() != null && cardBean.getElement().size() > 0) {
			if (mVideos == null) {
				mVideos = new ArrayList<>();
			} else {
				mVideos.clear();
			}
			// An empty title leaves the previous title text in place rather than clearing it.
			if (!TextUtils.isEmpty(cardBean.getTitle())) {
				cardtitle.setText(cardBean.getTitle());
			}
			// The list is cleared first and then refilled, so elements from the previous card
			// never mix with the new ones.
			mVideos.addAll(cardBean.getElement());
			updateView(mVideos);
		}else {
			LogEx.d(LOG_TAG, "setItemViewFromData get Exception ! cardBean.getElement() is null or size is 0");
		}
	}

	/**
	 * Fills one small tile from the first entry of the element's data list; an element with no
	 * entries leaves the tile untouched and gives it no click listener.
	 */
	private void setImgLoadView(ImageView img, TextView title, TextView subTitle, final CardElementBean bean) {
		if (bean.getElementDatas() != null && bean.getElementDatas().size() > 0) {
			loadVerticalImage(bean.getElementDatas().get(0).getContentUrl(), img);
			// Empty name or description leaves that TextView's current text, which may come from
			// an earlier bind.
			if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementName())) {
				title.setText(bean.getElementDatas().get(0).getElementName());
			}
			if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementDesc())) {
				subTitle.setText(bean.getElementDatas().get(0).getElementDesc());
			}
			// Registering the listener only after the non-empty check keeps the get(0) inside the
			// listener from failing on an empty list.
			setAction(img, bean);
		}
	}

	/**
	 * Same as setImgLoadView but uses loadImage, whose placeholder is the video thumbnail meant
	 * for the wide tile.
	 */
	private void setHorizontalImgLoadView(ImageView img, TextView title, TextView subTitle, final CardElementBean bean) {
		if (bean.getElementDatas() != null && bean.getElementDatas().size() > 0) {
			loadImage(bean.getElementDatas().get(0).getContentUrl(), img);
			if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementName())) {
				title.setText(bean.getElementDatas().get(0).getElementName());
			}
			if (!TextUtils.isEmpty(bean.getElementDatas().get(0).getElementDesc())) {
				subTitle.setText(bean.getElementDatas().get(0).getElementDesc());
			}
			setAction(img, bean);
		}
	}

	/**
	 * Only the image is clickable; the title and subtitle do not navigate. The data entry is
	 * fetched when clicked, from the bean captured now.
	 */
	private void setAction(ImageView img, final CardElementBean bean) {
		if (img != null) {
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skipToFragment(bean.getElementDatas().get(0));
				}
			});
		}
	}
	/**
	 * Builds the full image address from the login extra stored under "PCT_Server" and loads it
	 * with the video-thumbnail placeholder and error image.
	 */
	private void loadImage(String url, ImageView imageView) {

		if (!(mContext instanceof Activity) || TextUtils.isEmpty(url)) {
			return;
		}

		String imgUrl;
		int index = url.indexOf("/image", 1);
		if (index > -1) {
			imgUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url.substring(index);
		} else {
			imgUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url;
		}
		LogEx.b(LOG_TAG, "CardBean image url = " + imgUrl);

		// Loading into a finishing Activity is skipped, so a row bound while the screen closes
		// simply keeps its placeholder-free view.
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			ImageLoader.with(mContext)
					.load(imgUrl)
					.placeholder(R.drawable.default_video_thumb)
					.error(R.drawable.default_video_thumb)
					.crossFade(300)
					.into(imageView);
		}
	}

	/**
	 * Same address rule as loadImage but with the poster placeholder, since the small tiles show
	 * vertical posters.
	 */
	private void loadVerticalImage(String url, ImageView imageView) {

		if (!(mContext instanceof Activity) || TextUtils.isEmpty(url)) {
			return;
		}

		String imgUrl;
		int index = url.indexOf("/image", 1);
		if (index > -1) {
			imgUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url.substring(index);
		} else {
			imgUrl = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + url;
		}
		LogEx.b(LOG_TAG, "CardBean image url = " + imgUrl);

		if (mContext != null && !((Activity) mContext).isFinishing()) {
			ImageLoader.with(mContext)
					.load(imgUrl)
					.placeholder(R.drawable.default_poster_thumb)
					.error(R.drawable.default_poster_thumb)
					.crossFade(300)
					.into(imageView);
		}
	}

	/**
	 * Chooses a layout by element count: 1 shows only the wide tile, 2 to 4 add the first row, 5
	 * or more add the second row. Items past the seventh are never shown.
	 */
	private void updateView(ArrayList<CardElementBean> mvideoList) {
		// The caller never passes an empty list, but the check still hides the row if one arrives.
		if (mvideoList == null || mvideoList.size() == 0) {
			setVisibility(false);
			return;
		}
		setVisibility(true);
		switch (mvideoList.size()) {
			case 1:
				defaultHorizontalLayout.setVisibility(View.VISIBLE);
				setHorizontalImgLoadView(commonHorizontalimg_child, commonHorizontalname_child, commonHorizontalshortname_child, mvideoList.get(0));
				firstLineLayout.setVisibility(View.GONE);
				// Each case sets every container it relies on, since a recycled holder may still
				// carry visibility from a card of another size.
				secondLineLayout.setVisibility(View.GONE);
				break;
			case 2:
				defaultHorizontalLayout.setVisibility(View.VISIBLE);
				firstLineLayout.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index0.setVisibility(View.VISIBLE);
				setHorizontalImgLoadView(commonHorizontalimg_child, commonHorizontalname_child, commonHorizontalshortname_child, mvideoList.get(0));
				setImgLoadView(commendimg_child0, commendname_child0, commendshortname_child0, mvideoList.get(1));


				// INVISIBLE, not GONE, keeps the empty slots' space so a single filled tile keeps
				// the same width it has in a full row of three.
				commendcontentlayout_child_index1.setVisibility(View.INVISIBLE);
				commendcontentlayout_child_index2.setVisibility(View.INVISIBLE);
				secondLineLayout.setVisibility(View.GONE);
				break;
			case 3:
				defaultHorizontalLayout.setVisibility(View.VISIBLE);
				firstLineLayout.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index0.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index1.setVisibility(View.VISIBLE);
				setHorizontalImgLoadView(commonHorizontalimg_child, commonHorizontalname_child, commonHorizontalshortname_child, mvideoList.get(0));
				setImgLoadView(commendimg_child0, commendname_child0, commendshortname_child0, mvideoList.get(1));
				setImgLoadView(commendimg_child1, commendname_child1, commendshortname_child1, mvideoList.get(2));
				commendcontentlayout_child_index2.setVisibility(View.INVISIBLE);
				// Slots 3 to 5 keep whatever visibility they had, but their parent row is GONE so
				// they cannot appear.
				secondLineLayout.setVisibility(View.GONE);
				break;
			case 4:
				defaultHorizontalLayout.setVisibility(View.VISIBLE);
				firstLineLayout.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index0.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index1.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index2.setVisibility(View.VISIBLE);
				setHorizontalImgLoadView(commonHorizontalimg_child, commonHorizontalname_child, commonHorizontalshortname_child, mvideoList.get(0));
				setImgLoadView(commendimg_child0, commendname_child0, commendshortname_child0, mvideoList.get(1));
				setImgLoadView(commendimg_child1, commendname_child1, commendshortname_child1, mvideoList.get(2));
				setImgLoadView(commendimg_child2, commendname_child2, commendshortname_child2, mvideoList.get(3));
				// With four items the first row is full, so nothing is set INVISIBLE and the
				// second row is dropped.
				secondLineLayout.setVisibility(View.GONE);
				break;
			case 5:
				defaultHorizontalLayout.setVisibility(View.VISIBLE);
				firstLineLayout.setVisibility(View.VISIBLE);
				secondLineLayout.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index0.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index1.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index2.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index3.setVisibility(View.VISIBLE);
				setHorizontalImgLoadView(commonHorizontalimg_child, commonHorizontalname_child, commonHorizontalshortname_child, mvideoList.get(0));
				setImgLoadView(commendimg_child0, commendname_child0, commendshortname_child0, mvideoList.get(1));
				setImgLoadView(commendimg_child1, commendname_child1, commendshortname_child1, mvideoList.get(2));
				setImgLoadView(commendimg_child2, commendname_child2, commendshortname_child2, mvideoList.get(3));
				setImgLoadView(commendimg_child3, commendname_child3, commendshortname_child3, mvideoList.get(4));


				// Five items fill slot 3 on the second row; slots 4 and 5 stay invisible to hold
				// their share of width.
				commendcontentlayout_child_index4.setVisibility(View.INVISIBLE);
				commendcontentlayout_child_index5.setVisibility(View.INVISIBLE);
				break;
			case 6:
				defaultHorizontalLayout.setVisibility(View.VISIBLE);
				firstLineLayout.setVisibility(View.VISIBLE);
				secondLineLayout.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index0.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index1.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index2.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index3.setVisibility(View.VISIBLE);
				commendcontentlayout_child_index4.setVisibility(View.VISIBLE);
				setHorizontalImgLoadView(commonHorizontalimg_child, commonHorizontalname_child, commonHorizontalshortname_child, mvideoList.get(0));
				setImgLoadView(commendimg_child0, commendname_child0, commendshortname_child0, mvideoList.get(1));
				setImgLoadView(commendimg_child1, commendname_child1, commendshortname_child1, mvideoList.get(2));
				setImgLoadView(commendimg_child2, commendname_child2, commendshortname_child2, mvideoList.get(3));
				setImgLoadView(commendimg_child3, commendname_child3, commendshortname_child3, mvideoList.get(4));
				setImgLoadView(commendimg_child4, commendname_child4, commendshortname_child4, mvideoList.get(5));


				// Six items leave only the last slot of the second row empty.
				commendcontentlayout_child_index5.setVisibility(View.INVISIBLE);
				break;
			default:
				// Counts 0 to 6 are handled above, so this branch is reached for any list of seven
				// or more and fills all seven tiles from items 0 to 6.
				if (mvideoList.size() >= 7) {
					defaultHorizontalLayout.setVisibility(View.VISIBLE);
					firstLineLayout.setVisibility(View.VISIBLE);
					secondLineLayout.setVisibility(View.VISIBLE);
					commendcontentlayout_child_index0.setVisibility(View.VISIBLE);
					commendcontentlayout_child_index1.setVisibility(View.VISIBLE);
					commendcontentlayout_child_index2.setVisibility(View.VISIBLE);
					commendcontentlayout_child_index3.setVisibility(View.VISIBLE);
					commendcontentlayout_child_index4.setVisibility(View.VISIBLE);
					commendcontentlayout_child_index5.setVisibility(View.VISIBLE);
					setHorizontalImgLoadView(commonHorizontalimg_child, commonHorizontalname_child, commonHorizontalshortname_child, mvideoList.get(0));
					setImgLoadView(commendimg_child0, commendname_child0, commendshortname_child0, mvideoList.get(1));
					setImgLoadView(commendimg_child1, commendname_child1, commendshortname_child1, mvideoList.get(2));
					setImgLoadView(commendimg_child2, commendname_child2, commendshortname_child2, mvideoList.get(3));
					setImgLoadView(commendimg_child3, commendname_child3, commendshortname_child3, mvideoList.get(4));
					setImgLoadView(commendimg_child4, commendname_child4, commendshortname_child4, mvideoList.get(5));
					setImgLoadView(commendimg_child5, commendname_child5, commendshortname_child5, mvideoList.get(6));
				}
				break;
		}
	}

	/**
	 * Routes by element type: "program" opens the movie detail, "series" the series detail,
	 * "channel" posts a ProgramCodeBean; any other type, or a null entry, does nothing.
	 */
	private void skipToFragment(CardElementDataBean cardElementDataBean) {
		if (cardElementDataBean != null) {
			if (TextUtils.equals("program", cardElementDataBean.getElementType())) {
				// The element code is passed as the first argument and the column code is always
				// empty from this row.
				skiptoMovieDetilFragment(cardElementDataBean.getElementCode(), "");
			} else if (TextUtils.equals("series", cardElementDataBean.getElementType())) {
				skiptoSeriesDetilFragment(cardElementDataBean.getElementCode(), "");
			} else if (TextUtils.equals("channel", cardElementDataBean.getElementType())) {
				skipToTvFromUrl(cardElementDataBean.getElementCode());
			}
		}

	}

	/**
	 * Builds the movie detail through its newInstance factory, unlike the series path, which sets
	 * arguments by hand.
	 */
	private void skiptoMovieDetilFragment(String linkSource, String columnCode) {
		FragmentTarget generalSkipToFragmentEvent = new FragmentTarget();
		generalSkipToFragmentEvent.setToFragment(DetailMovieFragment.newInstance(linkSource, columnCode));
		EventBus.getDefault().post(generalSkipToFragmentEvent);
	}

	private void skiptoSeriesDetilFragment(String pmcode, String columncode) {
		DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
		Bundle args = new Bundle();
		// The series fragment reads its arguments under "programcode" and "columncode"; changing
		// these keys breaks its lookup.
		args.putString("programcode", pmcode);
		args.putString("columncode", columncode);
		detilSeriesFragment.setArguments(args);
		FragmentTarget generalSkipToFragmentEvent = new FragmentTarget();
		generalSkipToFragmentEvent.setToFragment(detilSeriesFragment);
		EventBus.getDefault().post(generalSkipToFragmentEvent);
	}

	/**
	 * No fragment is built for a channel; only the code is posted, and a subscriber for
	 * ProgramCodeBean decides what to open.
	 */
	private void skipToTvFromUrl(String linkSource) {
		EventBus.getDefault().post(new ProgramCodeBean(linkSource));
	}
}

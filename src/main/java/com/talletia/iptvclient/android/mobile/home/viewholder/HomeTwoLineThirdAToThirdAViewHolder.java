/*
 * A RecyclerView row that shows one home-page card as up to six poster tiles laid out in two rows
 * of three, each with an image, a title and a subtitle. setItemViewFromData copies the card's
 * elements into mVideos and hands them to updateView. updateView picks which rows and tiles to
 * show from the element count and fills each visible tile through setImgLoadView, which loads the
 * poster and binds a click on the image. A click goes to skipToFragment, which turns the element's
 * type into one or more EventBus events that open a movie detail, a series detail or a live
 * channel. The constructor must run first, since every bind relies on the views it looks up once.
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
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.TargetIdBean;
import unnamed.FragmentTarget;
import unnamed.ChannelCodeBean;
import unnamed.CardElementBean;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * 
 * 首页两行第一行3A
 * 
 */
public class HomeTwoLineThirdAToThirdAViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Tag for every LogEx call in this holder, including the logged image URL.
	 */
	private final static String LOG_TAG = "Home<2_3A+3A>ViewHolder";

	private TextView mCardTitle; // 标题
	private ImageView mColumnImg;
	private TextView mColumnRecommenName;

	/**
	 * The first row holds tiles A to C and the second holds D to F; updateView hides the second
	 * row whenever there are three elements or fewer.
	 */
	private LinearLayout mFirstLineLayout;
	private LinearLayout mSecondLineLayout;

	/**
	 * Tile containers for element indexes 0 to 5 in order, used only to show or hide a whole tile.
	 */
	private LinearLayout mLayoutIndexA;
	private LinearLayout mLayoutIndexB;
	private LinearLayout mLayoutIndexC;
	private LinearLayout mLayoutIndexD;
	private LinearLayout mLayoutIndexE;
	private LinearLayout mLayoutIndexF;

	private ImageView mImgIndexA;
	private TextView mTxtTitleIndexA;
	private TextView mTxtSubTitleIndexA;

	private ImageView mImgIndexB;
	private TextView mTxtTitleIndexB;
	private TextView mTxtSubTitleIndexB;

	private ImageView mImgIndexC;
	private TextView mTxtTitleIndexC;
	private TextView mTxtSubTitleIndexC;
	
	private ImageView mImgIndexD;
	private TextView mTxtTitleIndexD;
	private TextView mTxtSubTitleIndexD;
	
	private ImageView mImgIndexE;
	private TextView mTxtTitleIndexE;
	private TextView mTxtSubTitleIndexE;
	
	private ImageView mImgIndexF;
	private TextView mTxtTitleIndexF;
	private TextView mTxtSubTitleIndexF;
	
	/**
	 * Image loading only happens while this context is an Activity that is not finishing.
	 */
	private Context mContext;
	/**
	 * Copy of the last bound card's elements; it is cleared and refilled on each bind, so it never
	 * mixes two cards.
	 */
	private ArrayList<CardElementBean> mVideos;

	/**
	 * Looks up all child views once so later binds do no lookups, then hides the "more" button.
	 * Views that are not filled by a later bind keep their old content, because the holder is
	 * reused across rows.
	 */
	public HomeTwoLineThirdAToThirdAViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
		mVideos = new ArrayList<CardElementBean>();
		mCardTitle = (TextView) itemView.findViewById(R.id.column_title_txt);
		mColumnImg = (ImageView) itemView.findViewById(R.id.column_img);
		mColumnRecommenName = (TextView) itemView.findViewById(R.id.more_text);

		mFirstLineLayout = (LinearLayout) itemView.findViewById(R.id.commend_content_one_layout);
		mSecondLineLayout = (LinearLayout) itemView.findViewById(R.id.commend_content_two_layout);

		mLayoutIndexA = (LinearLayout) itemView.findViewById(R.id.commend_content_1);
		mLayoutIndexB = (LinearLayout) itemView.findViewById(R.id.commend_content_2);
		mLayoutIndexC = (LinearLayout) itemView.findViewById(R.id.commend_content_3);
		mLayoutIndexD = (LinearLayout) itemView.findViewById(R.id.commend_content_4);
		mLayoutIndexE = (LinearLayout) itemView.findViewById(R.id.commend_content_5);
		mLayoutIndexF = (LinearLayout) itemView.findViewById(R.id.commend_content_6);

		mImgIndexA = (ImageView) itemView.findViewById(R.id.commend_image_1);
		mTxtTitleIndexA = (TextView) itemView.findViewById(R.id.commend_name_1);
		mTxtSubTitleIndexA = (TextView) itemView.findViewById(R.id.commend_short_name_1);

		mImgIndexB = (ImageView) itemView.findViewById(R.id.commend_image_2);
		mTxtTitleIndexB = (TextView) itemView.findViewById(R.id.commend_name_2);
		mTxtSubTitleIndexB = (TextView) itemView.findViewById(R.id.commend_short_name_2);

		mImgIndexC = (ImageView) itemView.findViewById(R.id.commend_image_3);
		mTxtTitleIndexC = (TextView) itemView.findViewById(R.id.commend_name_3);
		mTxtSubTitleIndexC = (TextView) itemView.findViewById(R.id.commend_short_name_3);
		
		mImgIndexD = (ImageView) itemView.findViewById(R.id.commend_image_4);
		mTxtTitleIndexD = (TextView) itemView.findViewById(R.id.commend_name_4);
		mTxtSubTitleIndexD = (TextView) itemView.findViewById(R.id.commend_short_name_4);
		
		mImgIndexE = (ImageView) itemView.findViewById(R.id.commend_image_5);
		mTxtTitleIndexE = (TextView) itemView.findViewById(R.id.commend_name_5);
		mTxtSubTitleIndexE = (TextView) itemView.findViewById(R.id.commend_short_name_5);
		
		mImgIndexF = (ImageView) itemView.findViewById(R.id.commend_image_6);
		mTxtTitleIndexF = (TextView) itemView.findViewById(R.id.commend_name_6);
		mTxtSubTitleIndexF = (TextView) itemView.findViewById(R.id.commend_short_name_6);
		// Kept as a local because its only use is the hide call at the end of the constructor.
		LinearLayout mLayoutMore = (LinearLayout)itemView.findViewById(R.id.more_btn);

		ViewUtils3.adaptView(mCardTitle);
		ViewUtils3.adaptView(mImgIndexA);
		ViewUtils3.adaptView(mTxtTitleIndexA);
		ViewUtils3.adaptView(mTxtSubTitleIndexA);

		ViewUtils3.adaptView(mImgIndexB);
		ViewUtils3.adaptView(mTxtTitleIndexB);
		ViewUtils3.adaptView(mTxtSubTitleIndexB);

		ViewUtils3.adaptView(mImgIndexC);
		ViewUtils3.adaptView(mTxtTitleIndexC);
		ViewUtils3.adaptView(mTxtSubTitleIndexC);
		
		ViewUtils3.adaptView(mImgIndexD);
		ViewUtils3.adaptView(mTxtTitleIndexD);
		ViewUtils3.adaptView(mTxtSubTitleIndexD);
		
		ViewUtils3.adaptView(mImgIndexE);
		ViewUtils3.adaptView(mTxtTitleIndexE);
		ViewUtils3.adaptView(mTxtSubTitleIndexE);
		
		ViewUtils3.adaptView(mImgIndexF);
		ViewUtils3.adaptView(mTxtTitleIndexF);
		ViewUtils3.adaptView(mTxtSubTitleIndexF);
		
		ViewUtils3.adaptView(itemView.findViewById(R.id.common_column_header_rlayout));  
		ViewUtils3.adaptView(itemView.findViewById(R.id.column_img));
		ViewUtils3.adaptView(itemView.findViewById(R.id.more_btn)); 
		ViewUtils3.adaptView(itemView.findViewById(R.id.more_text));
		ViewUtils3.adaptView(itemView.findViewById(R.id.more_icon));
		
		// 栏目无更多入口
		mLayoutMore.setVisibility(View.GONE);

	}
	
	/**
	 * <br>功能简述:设置当前view是否可见，若不可见，高度宽度设置为0
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param isVisibility
	 */
	public void setVisibility(boolean isVisibility){
		// The params can be null before the row is attached to a RecyclerView; in that case
		// nothing changes, not even the view's own visibility.
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		if(lp != null){
			if(isVisibility){
				lp.height =RecyclerView.LayoutParams.WRAP_CONTENT;
				lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
				itemView.setVisibility(View.VISIBLE);
			}else{
				// Hiding also shrinks the params to zero so the collapsed row leaves no gap;
				// showing restores wrap-content height and full width.
				itemView.setVisibility(View.GONE);
				lp.height = 0;
				lp.width = 0;
			}
			// Setting the params back is what makes the new width and height take effect.
			itemView.setLayoutParams(lp);
		}
		
	}

	/**
	 * cardBean must not be null, since it is dereferenced right away. With a null or empty element
	 * list the method only logs, so the row keeps whatever it showed before, and updateView's hide
	 * branch is never reached from here.
	 */
	public void setItemViewFromData(CardBean cardBean) {
		if (cardBean.getElement() != null && cardBean.getElement().size() > 0) {
			// An empty title leaves the previous card's title on screen instead of clearing it.
			if (!TextUtils.isEmpty(cardBean.getTitle())) {
				mCardTitle.setText(cardBean.getTitle());
			}

			// mVideos is set in the constructor, so the else branch only matters if that
			// assignment is removed.
			if (mVideos != null) {
				mVideos.clear();
			} else {
				mVideos = new ArrayList<CardElementBean>();
			}

			// Example: a card with four elements shows both rows, fills tiles A to D from elements
			// 0 to 3, and makes E and F invisible.
			mVideos.addAll(cardBean.getElement());
			updateView(mVideos); // 数据处理方法
		} else {
			LogEx.d(LOG_TAG, "setItemViewFromData get Exception ! cardBean.getElement() is null or size is 0");
		}
	}

	/**
	 * Only the first entry of the element's data list is used. If that list is null or empty the
	 * tile is left untouched, keeping its old poster, text and click listener. An empty name or
	 * description likewise keeps the old text.
	 */
	private void setImgLoadView(final ImageView commend_image_1, final TextView commend_name_1,
			final TextView commend_short_name_1, final CardElementBean cardElement) {
		if (cardElement.getElementDatas() != null && cardElement.getElementDatas().size() > 0) {
			// 获取Cover
			loadVerticalImage(cardElement.getElementDatas().get(0).getContentUrl(), commend_image_1);
			if (!TextUtils.isEmpty(cardElement.getElementDatas().get(0).getElementName())) {
				commend_name_1.setText(cardElement.getElementDatas().get(0).getElementName());
			}
			if (!TextUtils.isEmpty(cardElement.getElementDatas().get(0).getElementDesc())) {
				commend_short_name_1.setText(cardElement.getElementDatas().get(0).getElementDesc());
			}
			//设置点击事件
			setAction(commend_image_1,cardElement);
		}
	}
	/**
	 * The listener reads the first data entry at click time, not at bind time, so it depends on
	 * that list still holding an entry then. Only the poster image is clickable, not the title
	 * texts.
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

	// 加载图片
	private void loadVerticalImage(String contentUrl, ImageView img) {
		// Nothing loads when the context is not an Activity or the URL is empty, so the image view
		// keeps its previous picture.
		if (mContext instanceof Activity && !TextUtils.isEmpty(contentUrl)) {
			String url = "";
			int nPos = contentUrl.indexOf("/image", 1);
			if (nPos > -1)
				// 只保留 /image 之后的路径，拼接服务器地址
				url = LoginInfoHelper.getLoginExtraStatic("PCT_Server")
						+ contentUrl.substring(nPos);
			else
				url = LoginInfoHelper.getLoginExtraStatic("PCT_Server") + contentUrl;
			LogEx.b(LOG_TAG, "CardBean image url = " + url);
			// Skipping a finishing Activity keeps the loader from starting work for a screen that
			// is closing; the default poster is shown while loading and also on error.
			if (mContext != null && !((Activity) mContext).isFinishing()) {
				ImageLoader.with(mContext).load(url).placeholder(R.drawable.default_poster_thumb)
						.error(R.drawable.default_poster_thumb).crossFade(300).into(img);
			}
		}
	}

	/**
	 * 功能描述: 数据处理
	 */
	private void updateView(ArrayList<CardElementBean> cardElements) {
		// An empty list collapses the whole row through setVisibility(false).
		if (cardElements == null || cardElements.size() == 0) {
			setVisibility(false);
			return;
		}

		//加载数据时，设置可见
		setVisibility(true);

		// Tiles past the element count in a visible row are INVISIBLE, so they still take their
		// space and the filled tiles keep their size and position. When the count is three or
		// fewer, the second row is GONE and D to F are not touched.
		switch (cardElements.size()) {
		case 1:
			mFirstLineLayout.setVisibility(View.VISIBLE);
			mLayoutIndexA.setVisibility(View.VISIBLE);
			// 第一个控件装载数据
			setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, cardElements.get(0));
			// Example: one element fills A, keeps B and C as blank slots of the first row, and
			// hides the second row.
			mLayoutIndexB.setVisibility(View.INVISIBLE);
			mLayoutIndexC.setVisibility(View.INVISIBLE);
			
			mSecondLineLayout.setVisibility(View.GONE);
			break;
		case 2:
			mFirstLineLayout.setVisibility(View.VISIBLE);
			mLayoutIndexA.setVisibility(View.VISIBLE);
			mLayoutIndexB.setVisibility(View.VISIBLE);
			// 第一个控件装载数据
			setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, cardElements.get(0));
			// 第二个控件装载数据
			setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, cardElements.get(1));
			mLayoutIndexC.setVisibility(View.INVISIBLE);
			
			mSecondLineLayout.setVisibility(View.GONE);
			break;
		case 3:
			mFirstLineLayout.setVisibility(View.VISIBLE);
			mLayoutIndexA.setVisibility(View.VISIBLE);
			mLayoutIndexB.setVisibility(View.VISIBLE);
			mLayoutIndexC.setVisibility(View.VISIBLE);
			
			// 第一个控件装载数据
			setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, cardElements.get(0));
			// 第二个控件装载数据
			setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, cardElements.get(1));
			// 第三个控件装载数据
			setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, cardElements.get(2));
			
			mSecondLineLayout.setVisibility(View.GONE);
			break;
		case 4:
			mFirstLineLayout.setVisibility(View.VISIBLE);
			
			mSecondLineLayout.setVisibility(View.VISIBLE);
			mLayoutIndexA.setVisibility(View.VISIBLE);
			mLayoutIndexB.setVisibility(View.VISIBLE);
			mLayoutIndexC.setVisibility(View.VISIBLE);
			mLayoutIndexD.setVisibility(View.VISIBLE);
			
			// 第一个控件装载数据
			setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, cardElements.get(0));
			// 第二个控件装载数据
			setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, cardElements.get(1));
			// 第三个控件装载数据
			setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, cardElements.get(2));
			// 第四个控件装载数据
			setImgLoadView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, cardElements.get(3));
			
			mLayoutIndexE.setVisibility(View.INVISIBLE);
			mLayoutIndexF.setVisibility(View.INVISIBLE);
			break;
		case 5:
			mFirstLineLayout.setVisibility(View.VISIBLE);
			
			mSecondLineLayout.setVisibility(View.VISIBLE);
			mLayoutIndexA.setVisibility(View.VISIBLE);
			mLayoutIndexB.setVisibility(View.VISIBLE);
			mLayoutIndexC.setVisibility(View.VISIBLE);
			mLayoutIndexD.setVisibility(View.VISIBLE);
			mLayoutIndexE.setVisibility(View.VISIBLE);
			
			// 第一个控件装载数据
			setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, cardElements.get(0));
			// 第二个控件装载数据
			setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, cardElements.get(1));
			// 第三个控件装载数据
			setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, cardElements.get(2));
			// 第四个控件装载数据
			setImgLoadView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, cardElements.get(3));
			setImgLoadView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, cardElements.get(4));
			
			// Here F is GONE rather than INVISIBLE, so it gives up its space in the second row,
			// unlike the four-element case.
			mLayoutIndexF.setVisibility(View.GONE);
			break;
		case 6:
			mFirstLineLayout.setVisibility(View.VISIBLE);
			
			mSecondLineLayout.setVisibility(View.VISIBLE);
			mLayoutIndexA.setVisibility(View.VISIBLE);
			mLayoutIndexB.setVisibility(View.VISIBLE);
			mLayoutIndexC.setVisibility(View.VISIBLE);
			mLayoutIndexD.setVisibility(View.VISIBLE);
			mLayoutIndexE.setVisibility(View.VISIBLE);
			mLayoutIndexF.setVisibility(View.VISIBLE);
			// 第一个控件装载数据
			setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, cardElements.get(0));
			// 第二个控件装载数据
			setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, cardElements.get(1));
			// 第三个控件装载数据
			setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, cardElements.get(2));
			// 第四个控件装载数据
			setImgLoadView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, cardElements.get(3));
			setImgLoadView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, cardElements.get(4));
			setImgLoadView(mImgIndexF, mTxtTitleIndexF, mTxtSubTitleIndexF, cardElements.get(5));
			break;
		// A list size is never negative and zero returned earlier, so default only runs for more
		// than six elements.
		default:
			if(cardElements.size() > 6){
				// Only the first six elements are shown; any further elements are ignored.
				mFirstLineLayout.setVisibility(View.VISIBLE);
				
				mSecondLineLayout.setVisibility(View.VISIBLE);
				mLayoutIndexA.setVisibility(View.VISIBLE);
				mLayoutIndexB.setVisibility(View.VISIBLE);
				mLayoutIndexC.setVisibility(View.VISIBLE);
				mLayoutIndexD.setVisibility(View.VISIBLE);
				mLayoutIndexE.setVisibility(View.VISIBLE);
				mLayoutIndexF.setVisibility(View.VISIBLE);
				// 第一个控件装载数据
				setImgLoadView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, cardElements.get(0));
				// 第二个控件装载数据
				setImgLoadView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, cardElements.get(1));
				// 第三个控件装载数据
			setImgLoadView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, cardElements.get(2));
			// 第四个控件装载数据
			setImgLoadView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, cardElements.get(3));
			setImgLoadView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, cardElements.get(4));
			setImgLoadView(mImgIndexF, mTxtTitleIndexF, mTxtSubTitleIndexF, cardElements.get(5));
			}
			break;
		}
	}

	/*
	 * 跳转到详情页
	 */
	private void skipToFragment(CardElementDataBean elementDataBean) {
		// A null entry does nothing, and any type other than "program", "series" or "channel" is
		// ignored as well. Both detail screens get an empty column code.
		if(elementDataBean != null){
			if (TextUtils.equals("program", elementDataBean.getElementType())) { // 点播
				skiptoMovieDetilFragment(elementDataBean.getElementCode(), "");
			} else if (TextUtils.equals("series", elementDataBean.getElementType())) { // 连续剧
				skiptoSeriesDetilFragment(elementDataBean.getElementCode(), "");
			} else if (TextUtils.equals("channel", elementDataBean.getElementType())) { // 直播
				skipToTvFromUrl(elementDataBean.getElementCode());
			}
		}
	}
	
	/**
	 * 功能描述:电影详情
	 */
	private void skiptoMovieDetilFragment(final String code, final String columncode) {
		// The detail fragment is only wrapped and posted; switching to it is left to whichever
		// EventBus subscriber handles FragmentTarget.
		FragmentTarget fragmentTarget = new FragmentTarget();
		fragmentTarget.setToFragment(DetailMovieFragment.newInstance(code,columncode));
		EventBus.getDefault().post(fragmentTarget);
	}

	/**
	 * 功能描述:连续剧详情
	 */
	private void skiptoSeriesDetilFragment(final String pmcode,final String columncode) {
		// Unlike the movie path, this builds the fragment directly and passes the code under the
		// Bundle keys "programcode" and "columncode", which the series fragment must read by those
		// exact names.
		DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("programcode", pmcode);
		bundle.putString("columncode", columncode);
		detilSeriesFragment.setArguments(bundle);

		// Posted on the default EventBus, the same way the movie detail is opened.
		FragmentTarget fragmentTarget = new FragmentTarget();
		fragmentTarget.setToFragment(detilSeriesFragment);
		EventBus.getDefault().post(fragmentTarget);
	}
	
	/**
	 * 功能描述:跳转到直播
	 */
	private void skipToTvFromUrl(final String channelCode) {
		// 跳转到电视直播fragment
		EventBus.getDefault().post(new ChannelCodeBean(channelCode));// 传递频道号
		// Posted after the ChannelCodeBean event so the channel code goes out before the screen
		// target; keep this order if either post is moved.
		EventBus.getDefault().post(new TargetIdBean(2));
	}
}

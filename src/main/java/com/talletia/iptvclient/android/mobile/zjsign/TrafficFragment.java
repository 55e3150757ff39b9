/*
 * Fetches a product list from the subscription service, turns the JSON reply into ProductBean3
 * items and shows them in a list through the inner adapter. onCreateView binds the list and its
 * empty view before onActivityCreated starts the query, because the reply callback writes into
 * mListView. The fragment and the adapter share one list object, and each query refills it.
 * Tapping a row packs that product's fields and a built page URL into a Bundle for
 * ExchangeDetailsFragment. The new fragment is then posted as a FragmentTarget event on the
 * default EventBus.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.auth.SDKSubscribeMgr;
import com.talletia.fragmentlib.SupportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.ProductBean3;
import unnamed.ViewUtils3;
import unnamed.SkinManager;

public class TrafficFragment extends SupportFragment {

  private SignDetailAdapter signDetailAdapter;
  private ListView mListView;
  private RelativeLayout rlEmpty; //空布局
  /**
   * Set to false when a query starts, and back to true only after a reply has been fully parsed
   * and the adapter installed. A reply whose datatype is not "0", or one that fails to parse,
   * leaves it false.
   */
  private boolean mIsContentReturn = true;
  /**
   * Created on the first query and cleared on later ones. The adapter is given this same
   * reference, not a copy.
   */
  private List<ProductBean3> mAllList;
  private View mview;
  /**
   * This field and the next are overwritten by each row click, so they hold the values of the last
   * product tapped.
   */
  private String mStrFlow;
  private String mStrGoldCoin;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment returns the view and its container attaches it.
    mview = inflater.inflate(R.layout.fragment_sign_tab_view, container, false);
    bindViews(mview);
    return mview;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView, so mListView is already bound when the query's callback uses it.
    initData();
  }

  /**
   * bind components
   * @param mview view that contains components.
   */
  private void bindViews(View mview) {
    mListView = (ListView) mview.findViewById(R.id.list_view);
    rlEmpty = (RelativeLayout) mview.findViewById(R.id.rl_empty);
    ViewUtils3.initView(mListView);
    ViewUtils3.initView(rlEmpty);
    ViewUtils3.initView(mview.findViewById(R.id.txt_pullrefresh));
    ViewUtils3.initView(mview.findViewById(R.id.img_pullrefresh_icon));
    // The ListView shows rlEmpty while it has no adapter or the adapter reports zero items, and
    // hides it otherwise.
    mListView.setEmptyView(rlEmpty);
  }

  private void initData() {
    querySignPackage();
  }



  private void querySignPackage() {
    if (mAllList == null) {
      mAllList = new ArrayList<ProductBean3>();
    } else {
      // Clearing matters because the parse loop only appends, so a second query would otherwise
      // duplicate every item.
      mAllList.clear();
    }
    mIsContentReturn = false;
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("columncode", "");
    // Requests page 1 with up to 500 items per page, so one call fetches everything this screen
    // shows.
    params.put("pageno", "1");
    params.put("numperpage", "500");
    params.put("terminalflag", "2");
    // Matches the product-type check in getView, which is the only type the adapter fills in and
    // makes clickable.
    params.put("producttype", "4");
    final SDKSubscribeMgr sdkSubscribeMgr = new SDKSubscribeMgr();
    sdkSubscribeMgr.getUserProductList(params, new SDKSubscribeMgr.OnUserProductListReturnListener() {
      @Override
      public void onUserProductListReturn(String datatype, String resultCode, String reasonDesc) {
        LogEx.log("TAG", "onUserProductListReturn=" + reasonDesc);

        // Only datatype "0" is parsed; any other reply is just logged and the list keeps whatever
        // state it had.
        if (TextUtils.equals(datatype, "0")) {
          try {
            JSONObject json = new JSONObject(reasonDesc);
            // Expects the items under a top-level "data" array. A missing key or a malformed
            // element throws JSONException, skipping the adapter setup below.
            JSONArray orderArray = json.getJSONArray("data");
            for (int i = 0; i < orderArray.length(); i++) {
              JSONObject o = orderArray.getJSONObject(i);
              ProductBean3 signbean = ProductBean3.fromJson(o);
              mAllList.add(signbean);

            }
            // A fresh adapter is built for every successful reply, wrapping the shared list.
            signDetailAdapter = new SignDetailAdapter(_mActivity, mAllList);
            mListView.setAdapter(signDetailAdapter);
            signDetailAdapter.notifyDataSetChanged();
            mIsContentReturn = true;
          } catch (JSONException e) {
            e.printStackTrace();
          }

        }
      }
    });
  }

  public class SignDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ProductBean3> msignPackageList = null;

    public SignDetailAdapter(Context context, List<ProductBean3> signPackageList) {
      this.mContext = context;
      this.msignPackageList = signPackageList;
      this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
      // Returning 0 here for a null or empty list is what makes the ListView show its empty view.
      if (msignPackageList == null || msignPackageList.size() == 0) {
        return 0;
      } else {
        return msignPackageList.size();
      }
    }

    @Override
    public Object getItem(int i) {
      return msignPackageList.get(i);

    }

    @Override
    public long getItemId(int i) {
      // The row position doubles as the item id, so ids are not stable across reloads.
      return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
      ViewHolder viewHolder = null;
      // A recycled row reuses the ViewHolder stored in its tag, so the findViewById lookups and
      // initView calls run only for newly inflated rows.
      if (view == null) {
        view = mInflater.inflate(R.layout.sign_prize_detail_item,null);
        viewHolder = new ViewHolder();
        viewHolder.gifImage = (ImageView) view.findViewById(R.id.iv_sign_gif);
        viewHolder.packageText = (TextView) view.findViewById(R.id.order_sign_package1);
        viewHolder.textRecord = (TextView) view.findViewById(R.id.txt_sign_record);
        viewHolder.textSourceType = (TextView) view.findViewById(R.id.txt_signed_source_type);
        viewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.ll_sign_item);
        viewHolder.packageLayout =(LinearLayout)view.findViewById(R.id.order_sign_package_layout);
        viewHolder.packageWbText = (TextView)view.findViewById(R.id.order_sign_package_wb);

        ViewUtils3.initView(viewHolder.gifImage);
        ViewUtils3.initView(viewHolder.packageText);
        ViewUtils3.initView(viewHolder.textRecord);
        ViewUtils3.initView(viewHolder.textSourceType);
        ViewUtils3.initView(viewHolder.itemLayout);
        ViewUtils3.initView(viewHolder.packageLayout);
        ViewUtils3.initView(viewHolder.packageWbText );

        view.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) view.getTag();
      }
      // Elevation and translationZ exist only from API 21, so older devices show flat rows.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        viewHolder.itemLayout.setElevation(5.0f);
        viewHolder.itemLayout.setTranslationZ(3);
      }

      // Rows whose product type is not "4" get none of the content or click handling below.
      if (msignPackageList.get(i).getProductType().equals("4")) {
        // The background is cleared first so a recycled row does not keep the previous product's
        // image. Only the three exact names below set a drawable; any other name leaves it blank.
        viewHolder.gifImage.setBackground(null);
        if("100MB国内流量".equals(msignPackageList.get(i).getProductName())){
          viewHolder.gifImage.setBackground(SkinManager.getInstance().getDrawable(R.drawable.traffic_100m));
        }
        if("300MB国内流量".equals(msignPackageList.get(i).getProductName())){
          viewHolder.gifImage.setBackground(SkinManager.getInstance().getDrawable(R.drawable.traffic_300m));
        }
        if("500MB国内流量".equals(msignPackageList.get(i).getProductName())){
          viewHolder.gifImage.setBackground(SkinManager.getInstance().getDrawable(R.drawable.traffic_500m));
        }
        // Four product codes map to fixed string resources; the check after them falls back to the
        // product name for every other code.
        if ("50390418".equals(msignPackageList.get(i).getProductCode())) {
          viewHolder.textRecord.setText(_mActivity.getResources().getString(R.string.ten_trillion_domestic_flows));
        }
        if ("50390419".equals(msignPackageList.get(i).getProductCode())) {
          viewHolder.textRecord.setText(_mActivity.getResources().getString(R.string.twenty_megabytes_of_domestic_flow));
        }
        if ("50390420".equals(msignPackageList.get(i).getProductCode())) {
          viewHolder.textRecord.setText(_mActivity.getResources().getString(R.string.fifty_megabytes_of_domestic_flow));
        }
        if ("50390421".equals(msignPackageList.get(i).getProductCode())) {
          viewHolder.textRecord.setText(_mActivity.getResources().getString(R.string.one_hundred_mbp_domestic_flow));
        }
        if (!"50390418".equals(msignPackageList.get(i).getProductCode()) && !"50390419"//设置产品名称
            .equals(msignPackageList.get(i).getProductCode()) && !"50390420".equals(
            msignPackageList.get(i).getProductCode())&& !"50390421".equals(
            msignPackageList.get(i).getProductCode())) {
          viewHolder.textRecord.setText(msignPackageList.get(i).getProductName());
        }
        // The price is shown twice: here with a fixed suffix, and bare in packageText.
        viewHolder.textSourceType.setText(msignPackageList.get(i).getPrice() + "沃币");
        viewHolder.packageText.setText(msignPackageList.get(i).getPrice());
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // The placeholders in this template are replaced by the server's host:port and by the
            // frame name from ServerConfig.
            String url = "http://epg_address/iptvepg/framexxxx/coinsdetail/coinsdetail.html";
            url = url.replace("epg_address", ServerConfig.getHost() + ":" + ServerConfig.getPort());
            url = url.replace("framexxxx", ServerConfig.getFrameName());
            // Takes detailDesc without its last character.
            mStrFlow = msignPackageList.get(i).getDetailDesc().substring(0,msignPackageList.get(i).
                getDetailDesc().length()-1);
            mStrGoldCoin = msignPackageList.get(i).getPrice();
            // For example, with a detailDesc of "300MB" and a price of "20", this yields
            // "...coinsdetail.html?flow=300M&currency=20".
            url =url + "?flow=" + mStrFlow +"&currency=" + mStrGoldCoin;
            ExchangeDetailsFragment exchangeDetailsFragment = new ExchangeDetailsFragment();
            Bundle abundle = new Bundle();

            abundle.putString("productname",msignPackageList.get(i).getProductName());
            // Every "MB" is removed here, so "300MB" is passed as "300".
            abundle.putString("detaildesc",msignPackageList.get(i).getDetailDesc().replace("MB",""));
            abundle.putString("productcode",msignPackageList.get(i).getProductCode());
            abundle.putString("price",msignPackageList.get(i).getPrice());
            abundle.putString("teleproductcode",msignPackageList.get(i).getTeleProductCode());
            abundle.putString("url",url);

            exchangeDetailsFragment.setArguments(abundle);

            skipToTargetFragment( exchangeDetailsFragment);
          }
        });
      }
      return view;
    }

    class ViewHolder {
      public ImageView gifImage;
      public TextView packageText;
      public TextView packageWbText;
      public TextView textRecord;
      public TextView textSourceType;
      public LinearLayout itemLayout;
      public LinearLayout packageLayout;
    }
  }
  /**
   * Navigation goes through the default EventBus: the target fragment is wrapped in a
   * FragmentTarget, and subscribers to that event type perform the switch.
   */
  private void skipToTargetFragment(SupportFragment targetFragment) {
    FragmentTarget fragmentTarget = new FragmentTarget();
    fragmentTarget.setToFragment(targetFragment);
    EventBus.getDefault().post(fragmentTarget);
  }
}

/*
 * Hosts a WebView that shows the page whose address arrives in the weburl argument, and turns link
 * taps inside it into native detail screens. onCreate reads the URL, onCreateView builds and
 * configures the WebView, and loadData loads the page once per view. ProgramWebViewClient
 * intercepts every navigation and passes its URL to loadUrl. loadUrl pulls programtype,
 * programcode and columncode from the query string and posts a FragmentTarget for a movie (type 1)
 * or series (type 14) detail on the default EventBus.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.FragmentTarget;
import unnamed.FastClickChecker;
import unnamed.ViewUtils3;

/**
 *
 * 栏目fragment
 *
 */
public class HomeTabProgramesFragment extends HomeTabBaseFragment
{
  private WebView mWewbView;

  private boolean mIsLoadData = false;
  
  /**
   * Stays empty unless onCreate reads a weburl argument; while it is empty, loadData does nothing.
   */
  private String mLoadUrl = "";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      mLoadUrl = arguments.getString("weburl");
    }
  }
  
  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    View inflate = inflater
        .inflate(R.layout.home_tab_programes_layout, container, false);
    mWewbView = (WebView) inflate.findViewById(R.id.webview);
    // Reset here because a recreated view has a new WebView that has not loaded the page yet.
    mIsLoadData = false;
    ViewUtils3.adaptView(mWewbView);
    mWewbView.getSettings().setJavaScriptEnabled(true);
    mWewbView.getSettings().setSupportZoom(true);
    mWewbView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    mWewbView.getSettings().setPluginState(WebSettings.PluginState.ON);
    mWewbView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    mWewbView.getSettings().setUseWideViewPort(true);
    mWewbView.getSettings().setLoadWithOverviewMode(true);
    mWewbView.setWebChromeClient(new WebChromeClient());
    mWewbView.getSettings().setAllowFileAccess(true);
    mWewbView.getSettings().setBuiltInZoomControls(false);
    mWewbView.getSettings().setDomStorageEnabled(true);
    mWewbView.setWebViewClient(new ProgramWebViewClient());
    return inflate;
  }
  
  /**
   * Unlike WebView.loadUrl, this loads nothing into the WebView: it parses the tapped link and
   * opens a native detail screen, dropping taps that come too quickly after the previous one.
   */
  private void loadUrl(String url) 
  {
      if (FastClickChecker.isFastDoubleClick()) {
          return; // 防止双击
      }
      String programtype = "";
      String programcode = "";
      String columncode = "";
      // Splits on & and then on =, keeping the value only when the key part holds the name. For
      // example, "x?programtype=1&programcode=a&columncode=b" gives the pieces "x?programtype=1",
      // "programcode=a" and "columncode=b", which yield 1, a and b.
      String [] splitUrls = url.split("&");
      for(String spliteUrl:splitUrls){
          if(spliteUrl.contains("programtype")){
              String [] strs = spliteUrl.split("=");
              if(strs[0].contains("programtype") && strs.length > 1){
                  programtype = strs[1];
              }
          }else if(spliteUrl.contains("programcode")){
            String [] strs = spliteUrl.split("=");
            if(strs[0].contains("programcode") && strs.length > 1){
                programcode = strs[1];
            }
          }else if(spliteUrl.contains("columncode")){
              String [] strs = spliteUrl.split("=");
              if(strs[0].contains("columncode") && strs.length > 1){
                  columncode = strs[1];
              }
          }
      }
      
      // Links with a type other than 1 or 14, or links missing programcode or columncode, are
      // ignored, so the tap has no visible effect.
      if(null != programtype){
          if (programtype.equals("1")) {
              if (!StringUtils2.isEmpty(programcode) &&  !StringUtils2.isEmpty(columncode)) {
                  skiptoMovieDetilFragment(programcode, columncode);
              }
          } else if(programtype.equals("14")) {
              if (!StringUtils2.isEmpty(programcode) &&  !StringUtils2.isEmpty(columncode)) {
                  skiptoDetailSeriesFragment(programcode, columncode);
              }
          }
          
      }
  }

  private void skiptoDetailSeriesFragment(String programcode, String columncode) {
      DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
      Bundle bundle = new Bundle();
      bundle.putString("programcode", programcode);
      bundle.putString("columncode", columncode);
      detailSeriesFragment.setArguments(bundle);
      FragmentTarget event = new FragmentTarget();
      event.setToFragment(detailSeriesFragment);
      EventBus.getDefault().post(event);
  }
  
  private void skiptoMovieDetilFragment(String linkSource, String columncode) {
      FragmentTarget event = new FragmentTarget();
      event.setToFragment(DetailMovieFragment.newInstance(linkSource,columncode));
      EventBus.getDefault().post(event);
  }


  @Override
  public void loadData()
  {
    // Loads only once per created view, and only after onCreateView has created the WebView and a URL
    // was supplied.
    if (mIsLoadData || null == mWewbView || TextUtils.isEmpty(mLoadUrl))
    {
      return;
    }
    mWewbView.loadUrl(mLoadUrl);
    mIsLoadData = true;
  }

  final class ProgramWebViewClient extends WebViewClient
  {

    // 这个就可以拦截Url
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning true for every URL keeps the WebView on the loaded page: links never navigate
        // inside it and only drive loadUrl.
        loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
        WebResourceError error)
    {
      super.onReceivedError(view, request, error);
    }
  }

  @Override
  public void onDestroyView()
  {
    // Destroying and nulling the WebView makes loadData skip until onCreateView creates a new one.
    if (mWewbView != null)
    {
      mWewbView.destroy();
      mWewbView = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    // After this, loadData would return early even if called, because the URL is gone.
    mLoadUrl = null;
    mWewbView = null;
    super.onDestroy();
  }
}

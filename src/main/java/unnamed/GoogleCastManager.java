/*
 * Drives Google Cast playback through a single shared manager built on the CastContext that is
 * taken from the SDK's application context. Each cast operation walks the same chain: CastContext,
 * then the current CastSession, then its RemoteMediaClient, and, for queue reads, the MediaStatus.
 * A null link anywhere is logged and ends the call without effect. Media is identified in the
 * queue by its play URL, which buildMediaInfo uses as the content id, so isInQueue and
 * getQueueItemIdByUrl can match queued items against a MediaEntity.
 */
package unnamed;

import android.net.Uri;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoogleCastManager
{

  /**
   * Obtained once, when the singleton is constructed, so SDKMgr must already hold a context the
   * first time getInstance is called.
   */
  private CastContext                      castContext = CastContext.getSharedInstance(SDKMgr.getContext());

  /**
   * Read only in appendToQueue, where a username is added to the queue custom data only if this is
   * non-null.
   */
  private UserPreference                   user;

  private static Object                    lock = new Object();

  /**
   * Singleton class to hold the only instance of the manager
   */
  static class InstanceHolder
  {
    /**
     * The holder class defers creation until the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    private static final GoogleCastManager instance = new GoogleCastManager();
  }

  public static GoogleCastManager getInstance()
  {
    return InstanceHolder.instance;
  }

  /**
   * add google cast session listener
   * 
   * @param mSessionListener
   */
  public void addSessionListener(SessionManagerListener<CastSession> mSessionListener)
  {
    if (null == castContext)
    {
      LogEx.debug("GoogleCastManager", "CastContext is null");
      return;
    }
    castContext.getSessionManager().addSessionManagerListener(mSessionListener, CastSession.class);
  }

  /**
   * remove google cast session listener
   * 
   * @param mSessionListener
   */
  public void removeSessionListener(SessionManagerListener<CastSession> mSessionListener)
  {
    if (null == castContext)
    {
      LogEx.debug("GoogleCastManager", "CastContext is null");
      return;
    }
    castContext.getSessionManager().removeSessionManagerListener(mSessionListener, CastSession.class);
  }

  public CastSession getCurrentSession()
  {
    if (null != castContext)
    {
      return castContext.getSessionManager().getCurrentCastSession();
    }
    return null;
  }

  /**
   * A null button is ignored. When the "EnableGoogleCast" config flag is on, the button is shown
   * and wired to the cast framework; otherwise it is hidden with GONE so it takes no layout space.
   */
  public void setUpMediaRouteButton(MediaRouteButton castMediaRouteButton)
  {
    if (null == castMediaRouteButton)
    {
      return;
    }
    if (isCastEnabled())
    {
      castMediaRouteButton.setVisibility(View.VISIBLE);
      CastButtonFactory.setUpMediaRouteButton(SDKMgr.getContext(), castMediaRouteButton);
    }
    else
    {
      castMediaRouteButton.setVisibility(View.GONE);
    }
  }

  /**
   * get the items of the current google cast queue
   * 
   * @return
   */
  public List<MediaQueueItem> getQueueItems()
  {
    if (castContext == null)
    {
      LogEx.warn("GoogleCastManager", "CastContext is null");
      return null;
    }
    CastSession session = castContext.getSessionManager().getCurrentCastSession();
    if (session == null)
    {
      LogEx.warn("GoogleCastManager", "CastSession is null");
      return null;
    }
    RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
    if (remoteMediaClient == null)
    {
      LogEx.warn("GoogleCastManager", "RemoteMediaClient is null");
      return null;
    }
    MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
    if (mediaStatus == null)
    {
      LogEx.warn("GoogleCastManager", "MediaStatus is null");
      return null;
    }
    return mediaStatus.getQueueItems();
  }

  /**
   * Resolves the playing item by asking MediaStatus for the item whose id equals its current item
   * id, after the same null checks as getQueueItems.
   */
  public MediaQueueItem getCurrentQueueItem()
  {
    MediaQueueItem mediaQueueItem = null;
    if (castContext == null)
    {
      LogEx.warn("GoogleCastManager", "CastContext is null");
      return null;
    }
    CastSession session = castContext.getSessionManager().getCurrentCastSession();
    if (session == null)
    {
      LogEx.warn("GoogleCastManager", "CastSession is null");
      return null;
    }
    RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
    if (remoteMediaClient == null)
    {
      LogEx.warn("GoogleCastManager", "RemoteMediaClient is null");
      return null;
    }
    MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
    if (mediaStatus == null)
    {
      LogEx.warn("GoogleCastManager", "MediaStatus is null");
      return null;
    }
    else
    {
      mediaQueueItem = mediaStatus.getQueueItemById(mediaStatus.getCurrentItemId());
    }
    return mediaQueueItem;
  }

  /**
   * The listener is registered before the jump so it receives the resulting status updates. The
   * jump uses the entity's own item id, not a lookup by URL, and happens only if the entity's play
   * URL is already queued.
   */
  public void addListenerAndJump(final MediaEntity media,
      final RemoteMediaClient.Listener mRemoteMediaClientListener)
  {
    if (castContext == null)
    {
      LogEx.warn("GoogleCastManager", "CastContext is null");
      return;
    }
    CastSession session = castContext.getSessionManager().getCurrentCastSession();
    if (session == null)
    {
      LogEx.warn("GoogleCastManager", "CastSession is null");
      return;
    }
    RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
    if (remoteMediaClient == null)
    {
      LogEx.warn("GoogleCastManager", "RemoteMediaClient is null");
      return;
    }
    else
    {
      remoteMediaClient.addListener(mRemoteMediaClientListener);
      if (isInQueue(media))
      {
        remoteMediaClient.queueJumpToItem(media.getItemId(),
            null);
      }
    }

  }

  /**
   * A URL already in the queue only shows a toast. Otherwise the media is built as a buffered
   * stream and wrapped in a queue item that carries the entity's autoplay and preload settings. It
   * is then appended together with a JSON object of user fields as custom data.
   */
  public void appendToQueue(MediaEntity media)
  {

    if (isInQueue(media))
    {
      ToastManager.getInstance().showToast(" The Media had benn added to the queue！");
      return;
    }
    if (castContext == null)
    {
      LogEx.warn("GoogleCastManager", "CastContext is null");
      return;
    }
    CastSession session = castContext.getSessionManager().getCurrentCastSession();
    if (session == null)
    {
      LogEx.warn("GoogleCastManager", "CastSession is null");
      return;
    }

    RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();

    MediaInfo mediaInfo = null;

    mediaInfo = buildMediaInfo(media, false);

    MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfo)
            .setAutoplay(media.isAutoplay())
            .setPreloadTime(media.getPreloadTime())
            .build();

    JSONObject userIfoJson = null;
    HashMap<Object,Object> usermap  = new HashMap<Object,Object>();

    if(user != null)
    {
      usermap.put("username",user.getUserName());
    }
    usermap.put("userpassword","<USER_PASSWORD>");
    usermap.put("userId","1");

    userIfoJson = new JSONObject(usermap);

    if (mediaQueueItem == null)
    {
      LogEx.warn("GoogleCastManager", "MediaQueueItem is null or userIfoJson is null!");
      return;
    }

    if (remoteMediaClient == null)
    {
      LogEx.warn("GoogleCastManager", "remoteMediaClient is null");
      return;
    }

    remoteMediaClient.queueAppendItem(mediaQueueItem,
              userIfoJson);


  }

  /**
   * start the google cast play method
   */
  public void playMedia(MediaEntity media, int position, boolean playWhenReady,
      RemoteMediaClient.Listener mRemoteMediaClientListener)
  {
    if (castContext == null)
    {
      LogEx.warn("GoogleCastManager", "CastContext is null");
      return;
    }
    CastSession session = castContext.getSessionManager().getCurrentCastSession();
    if (session == null)
    {
      LogEx.warn("GoogleCastManager", "CastSession is null");
      return;
    }
    RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
    if (remoteMediaClient == null)
    {
      LogEx.warn("GoogleCastManager", "RemoteMediaClient is null");
      return;
    }
    else
    {
      remoteMediaClient.addListener(mRemoteMediaClientListener);
      if (isInQueue(media))
      {
        LogEx.warn("GoogleCastManager", "Had added queue!");
        remoteMediaClient.queueJumpToItem(getQueueItemIdByUrl(media.getPlayUrl()),
            null);
      }
      else
      {
        remoteMediaClient.load(buildMediaInfo(media, true), playWhenReady, position);
      }
    }
  }

  /**
   * Build the information
   * 
   * 
   * @param media
   * @return
   */
  private MediaInfo buildMediaInfo(MediaEntity media, Boolean islivieing)
  {
    MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
    movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, media.getSubtitle());
    movieMetadata.putString(MediaMetadata.KEY_TITLE, media.getTitle());
    movieMetadata.putString(MediaMetadata.KEY_STUDIO, media.getStudio());
    movieMetadata.putString(MediaMetadata.KEY_ARTIST, media.getArtist());

    // The poster is attached twice, as a 120x180 WebImage for receiver UIs and under the
    // "posterUrl" metadata key. Both happen only for a non-empty URL.
    if (!TextUtils.isEmpty(media.getPosterUrl()))
    {
      LogEx.debug("GoogleCastManager", "posterUrl=" + media.getPosterUrl());
      movieMetadata.addImage(new WebImage(Uri.parse(media.getPosterUrl()), 120, 180));
      movieMetadata.putString("posterUrl", media.getPosterUrl());
    }
    else
    {
      LogEx.warn("GoogleCastManager", "posterUrl=  is null!");
    }

    MediaInfo mediaInfo = null;
    if(islivieing)
    {
      mediaInfo = new MediaInfo.Builder(media.getPlayUrl())
              .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
              .setContentType("videos/mp4")
              .setMetadata(movieMetadata)
              .setCustomData(buildCustomData(media))
              .setStreamDuration(media.getStreamDuration())
              .build();
    }
    else
    {
      mediaInfo = new MediaInfo.Builder(media.getPlayUrl())
              .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
              .setContentType("videos/mp4")
              .setMetadata(movieMetadata)
              .setCustomData(buildCustomData(media))
              .setStreamDuration(media.getStreamDuration())
              .build();
    }

    return mediaInfo;
  }

  /**
   * set the custom data to JSONObjecet
   * 
   * @param media
   * @return
   */
  private JSONObject buildCustomData(MediaEntity media)
  {
    JSONObject jsonObject = new JSONObject();
    
    try
    {
      jsonObject.put("columncode", media.getColumnCode());
      jsonObject.put("id", media.getId());
    }
    catch (Exception e)
    {
      LogEx.error("GoogleCastManager", "getProgramIfoDate get Exception:" + e.getMessage());
    }
    LogEx.debug("GoogleCastManager", "getProgramIfoDate jsonObject=" + jsonObject.toString());
    return jsonObject;
  }

  /**
   * whether enable the google cast function
   * 
   * @return
   */
  public static boolean isCastEnabled()
  {
    // Only the exact string "1" enables cast. TextUtils.equals returns false for a missing (null)
    // value as well as for any other string.
    return TextUtils.equals("1", ConfigMgr.getConfigValue("EnableGoogleCast"));
  }

  /**
   * whether the media's play url is already in the cast queue
   * 
   * @param media
   * @return
   */
  private Boolean isInQueue(MediaEntity media)
  {
    Boolean isBeenAdd = false;
    if (getInstance().getQueueItems() == null)
    {
      return isBeenAdd;
    }
    else
    {
      if (TextUtils.isEmpty(media.getPlayUrl()))
      {
        return isBeenAdd;
      }

      List<MediaQueueItem> mediaQueueList = getInstance().getQueueItems();

      if (mediaQueueList != null)
      {
        for (int i = 0; i < mediaQueueList.size(); i++)
        {
          // The loop keeps scanning after a match; the result is only ever switched to true.
          if (media.getPlayUrl().equals(mediaQueueList.get(i).getMedia().getContentId()))
          {
            isBeenAdd = true;
          }
        }
      }
    }

    return isBeenAdd;
  }
  
  /**
   * 根据播放url得到该资源的itemId
   * @param strPlayeurl
   * @return
   */
  private int getQueueItemIdByUrl(String strPlayeurl){
      int iItemID=-1;
      if (getInstance().getQueueItems() == null){
          return iItemID;
      }else{  
          if (TextUtils.isEmpty(strPlayeurl)){
              return iItemID;
          }else{
          List<MediaQueueItem> mediaQueueList=getInstance().getQueueItems();
          if (mediaQueueList!=null){ 
              for (int i = 0; i < mediaQueueList.size(); i++){
                  if (strPlayeurl.equals(mediaQueueList.get(i).getMedia().getContentId())){
                      iItemID=mediaQueueList.get(i).getItemId();
                    }     
             }  
          }    
      }
      }       
      return iItemID;  
  }

}

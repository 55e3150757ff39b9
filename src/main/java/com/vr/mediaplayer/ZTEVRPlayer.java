/*
 * Wraps an MDVRLibrary renderer inside a MediaPlayer subclass and picks video, panoramic photo or
 * fixed-setting rendering from an integer player type. A Builder collects the activity, player
 * type, optional player SDK and the display, interaction, projection, pinch and distortion
 * settings, and build2 picks one of two private constructors. initVR must then be called with a
 * GLSurfaceView, because it creates the library from the stored type and builder. The mode
 * setters, resume, pause and release forward to that library, and each becomes a no-op or a log
 * line while the library is still null.
 */
package com.vr.mediaplayer;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.Toast;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.common.CustomProjectionFactory;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.MDHotspot;
import com.talletia.ZtePlayerSDK.MediaPlayer;
import com.talletia.ZtePlayerSDK.ZTEPlayerSDK;

import java.util.LinkedList;
import java.util.List;

/**
 * VR player on top of MDVRLibrary.
 *
 * Player types: 1 plays a 360 video, 2 shows a panoramic photo,
 * any other type plays video with fixed display settings.
 */
public class ZTEVRPlayer extends MediaPlayer {

    private MDVRLibrary               mMDVRLibrary;
    /**
     * Nine preset camera positions, each at a negative Z distance with its own yaw and X/Y angles.
     */
    private MDPosition[] mPresets = new MDPosition[]{MDPosition.newInstance().setZ(-8f).setYaw(-45f),
            MDPosition.newInstance().setZ(-18f).setYaw(15f).setAngleX(15f),
            MDPosition.newInstance().setZ(-10f).setYaw(-10f).setAngleX(-15f),
            MDPosition.newInstance().setZ(-10f).setYaw(30f).setAngleX(30f),
            MDPosition.newInstance().setZ(-10f).setYaw(-30f).setAngleX(-30f),
            MDPosition.newInstance().setZ(-5f).setYaw(30f).setAngleX(60f),
            MDPosition.newInstance().setZ(-3f).setYaw(15f).setAngleX(-45f),
            MDPosition.newInstance().setZ(-3f).setYaw(15f).setAngleX(-45f).setAngleY(45f),
            MDPosition.newInstance().setZ(-3f).setYaw(0f).setAngleX(90f),
    };
    /**
     * The photo constructor always sets 2, while the SDK constructor copies the Builder's value,
     * which defaults to 0. A value of 0 makes the runtime mode setters return early.
     */
    private int                         mPlayerType = 0;
    private int                         mState    = 0;
    private boolean                     mStarted  = false;
    private List<MDAbsPlugin>mPlugins  = new LinkedList<>();
    private MDPosition                  mInitPosition = MDPosition.newInstance().setY(-8f).setYaw(-90f);
    private Builder builder;
    private  String mPanoramicUrl;                            //local panoramicPhoto  or  streamPath
    private BitmapLoaderCallBack mBitmapLoader;
    private Activity             mActivity;

    public interface onSurfaceCallBack {

    }
    public interface  BitmapLoaderCallBack{

    }

    public interface LogoClickHandler {

    }

    /**
     * Must run after build2 before the mode setters can do anything, since the library built here
     * depends on mPlayerType and the builder. mStarted is set whatever createVRLibrary returns, so
     * isReady also checks the reference for null.
     */
    public void  initVR(GLSurfaceView mGLSurfaceView,onSurfaceCallBack callBack){
        mMDVRLibrary = createVRLibrary(mActivity,mGLSurfaceView,mPlayerType, callBack);
        mStarted = true;
    }

    /**
     * Returns false after release, because release clears mStarted while the library reference
     * stays set.
     */
    public boolean isReady() {
        return mStarted && mMDVRLibrary != null;
    }

    /**
     * The photo constructor always forces type 2, whatever playerType the builder holds. It
     * implicitly calls MediaPlayer's no-argument constructor, so no SDK is attached. The url and
     * bitmap loader come from the builder, and a null url is only logged, not rejected.
     */
    private ZTEVRPlayer(Builder builder){
        this.builder = builder;  //PlayerType = VR_PHOTO
        mPlayerType = 2;
        mActivity = builder.activity;
        mPanoramicUrl = builder.panoramicUrl;
        mBitmapLoader = builder.bitmapLoader;

        if (mPanoramicUrl == null){
            Log.d("ZTEVRPlayer", "invalid params in ZTEVRPlayer Constructor ");
        }else{
            Log.d("ZTEVRPlayer", "PanoramicUrl is " + mPanoramicUrl);
        }
    }

    /**
     * build2 uses this constructor only when an SDK is supplied and the type is not 2. It keeps
     * the builder's type, so the default 0 sends createVRLibrary to its fixed-setting branch, and
     * it does not copy the url or the bitmap loader.
     */
    private ZTEVRPlayer(Builder builder, ZTEPlayerSDK zteSDK){
        super(zteSDK);
        this.builder = builder;
        mPlayerType = builder.playerType;
        mActivity = builder.activity;
    }

    /**
     * Builds the library in one of three branches. Type 1 takes its display, interactive,
     * projection, pinch, eye-pick and distortion settings from the builder and renders video. Type
     * 2 takes the same builder modes but renders a bitmap with touch picking. Any other value
     * ignores the builder and uses fixed modes 101, 4 and 209 with pinch and distortion off. For
     * example, a builder with an SDK and type 0 reaches the last branch.
     */
    protected MDVRLibrary createVRLibrary(Activity activity, GLSurfaceView view, int type, final onSurfaceCallBack callBack){
        Log.i("ZTEVRPlayer","Start createVRlibrary  PlayerType is "+ type);
        // The builder is null only if a constructor received null. The fallback keeps the builder
        // reads below from failing and applies the Builder defaults.
        if (builder == null)  builder = new Builder(activity);

        if (type == 1) {
            return MDVRLibrary.with(activity)
                    .displayMode(builder.displayMode)
                    .interactiveMode(builder.interactiveMode)
                    .pinchEnabled(builder.pinchEnabled)
                    .projectionMode(builder.projectionMode)
                    .eyePickEanbled(builder.eyePickEnabled)
                    .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                        @Override
                        public void onSurfaceReady(Surface surface) {
                            Log.d("ZTEVRPlayer","start createVRlibrary onSurfaceReady");
                            if (callBack != null) {

                            }else {
                                Log.d("ZTEVRPlayer","callback is null" );
                            }
                        }
                    })
                    .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                        @Override
                        public void onNotSup(int mode) {
                            // Shows MOTION for the motion interaction mode and the raw mode number
                            // for any other mode. The toast is shown on mActivity, not on the
                            // activity argument.
                            String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION ?
                                    "onNotSup: MOTION" :
                                    "onNotSup: " + mode;
                            Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f))
                    .pinchEnabled(builder.pinchEnabled)
                    .directorFactory(new MD360DirectorFactory() {
                        @Override
                        public MD360Director createDirector(int index) {
                            // Puts the eye at the origin, looking toward -100 on the Z axis with Y
                            // as up.
                            return MD360Director.builder().setEyeX(0).setEyeY(0).setEyeZ(0)
                                    .setCenterX(0).setCenterY(0).setCenterZ(-100).setUpX(0).setUpY(1).setUpZ(0)
                                    .build();
                        }
                    })
                    .projectionFactory(new CustomProjectionFactory())
                    .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(builder.antiDistortionEnabled).setScale(0.95f))
                    .build(view);

        } else if (type == 2){ //VR_PHOTO
             // The photo chain sets pinch twice: first from the builder, then to true after the
             // touch-pick listener. It sets no pinch range, director factory, distortion config or
             // not-supported callback.
             return MDVRLibrary.with(activity)
                    .displayMode(builder.displayMode)
                    .interactiveMode(builder.interactiveMode)
                    .projectionMode(builder.projectionMode)
                    .pinchEnabled(builder.pinchEnabled)
                    .eyePickEanbled(builder.eyePickEnabled)
                    .asBitmap(new MDVRLibrary.IBitmapProvider() {
                        @Override
                        public void onProvideBitmap(MDVRLibrary.IBitmapRuner widget) {

                            Log.d("ZTEVRPlayer", "start mBitmapLoader");
                            if (mBitmapLoader != null) {

                            }else{
                                Log.e("ZTEVRPlayer","mBitmapLoader is null");
                            }
                        }
                    })
                    .listenTouchPick(new MDVRLibrary.ITouchPickListener() {
                        @Override
                        public void onHotspotHit(MDHotspot hotspot, MotionEvent event) {
                            // A hotspot touch only logs the hit coordinates and triggers nothing
                            // else.
                            String msg1 = String.format("onHotspotHit hitX = %s, hitY = %s", hotspot.getHitX(), hotspot.getHitY());
                            Log.i("ZTEVRPlayer", msg1);
                        }
                    })
                     .pinchEnabled(true)
                    .projectionFactory(new CustomProjectionFactory())
                    .build(view);

        }else {
            return MDVRLibrary.with(activity)
                    .displayMode(101)
                    .interactiveMode(4)
                    .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                        @Override
                        public void onSurfaceReady(Surface surface) {
                            Log.d("ZTEVRPlayer","onSurfaceReady");
                        }
                    })
                    .projectionMode(209)
                    .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                        @Override
                        public void onNotSup(int mode) {
                            String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION ?
                                    "onNotSup: MOTION" :
                                    "onNotSup: " + mode;
                            Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f))
                    .pinchEnabled(false)
                    .directorFactory(new MD360DirectorFactory() {
                        @Override
                        public MD360Director createDirector(int index) {
                            // Puts the eye 8 units along +Z, looking back at the origin, unlike
                            // branch 1 where the eye sits at the origin.
                            return MD360Director.builder().setEyeX(0).setEyeY(0).setEyeZ(8)
                                    .setCenterX(0).setCenterY(0).setCenterZ(0).setUpX(0).setUpY(1).setUpZ(0)
                                    .build();
                        }
                    })
                      .projectionFactory(new CustomProjectionFactory())
                    .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                    .build(view);

        }

    }

    public void setInteractiveMode(int mode) {
        // Type 0 arises only from the SDK constructor with the default builder type, and such
        // players ignore mode changes at runtime. Types 1, 2 and any other nonzero value pass
        // through.
        if (mPlayerType == 0)  return;

        if (mMDVRLibrary == null)  Log.d("ZTEVRPlayer", "mMDVRLibrary is null ");
        else {
            mMDVRLibrary.switchInteractiveMode(mActivity, mode);
        }
    }

    /**
     * Follows the same guard order as setInteractiveMode: type 0 returns silently, then a missing
     * library is logged instead of throwing.
     */
    public void setDisplayMode(int mode) {
        if (mPlayerType == 0)  return;

        if (mMDVRLibrary == null)  Log.d("ZTEVRPlayer", "mMDVRLibrary is null ");
        else {
            mMDVRLibrary.switchDisplayMode(mActivity, mode);
        }
    }

    public void setAntiDistortionEnabled(boolean enabled) {
        if (mPlayerType == 0)  return;

        if (mMDVRLibrary == null)  Log.d("ZTEVRPlayer", "mMDVRLibrary is null ");
        else{
            mMDVRLibrary.setAntiDistortionEnabled(enabled);
        }
    }

    public void resume() {
        // Copied into a local so that the null check and the call use the same reference.
        MDVRLibrary mMDVRLibrary = this.mMDVRLibrary;
        if(mMDVRLibrary != null){
            mMDVRLibrary.onResume(mActivity);
        }
    }

    public void pause() {
        MDVRLibrary mMDVRLibrary = this.mMDVRLibrary;
        if(mMDVRLibrary != null){
            mMDVRLibrary.onPause(mActivity);
        }
    }

    public void release() {
        MDVRLibrary mMDVRLibrary = this.mMDVRLibrary;
        if(mMDVRLibrary != null){
            // mStarted is cleared only when a library existed. The field still holds the destroyed
            // library afterwards, so isReady relies on this flag.
            mMDVRLibrary.onDestroy();
            this.mStarted = false;
        }
    }

    public static Builder newBuilder(Activity activity){
        return new Builder(activity);
    }
    /**
     * Collects the settings for build2, and its setters return this for chaining. Fields that have
     * no setter here keep the defaults declared below.
     */
    public static class Builder {

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public  Builder  setPlayerSDK(ZTEPlayerSDK playerSDK){
            this.playerSDK = playerSDK;
            return this;
        }

        public  Builder  setPlayerType(int playertype){
            this.playerType = playertype;
            return this;
        }

        public Builder setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder setInteractiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder setAntiDistortionEnabled(boolean antiDistorationEnabled) {
            this.antiDistortionEnabled = antiDistorationEnabled;
            return this;
        }

        /**
         * An SDK plus any type other than 2 yields the SDK-backed player with that type. Every
         * other case builds the photo player with type 2, including an SDK with type 2 and a
         * type-1 builder without an SDK.
         */
        public ZTEVRPlayer build2(){
            if (playerSDK != null && playerType != 2)
                return new ZTEVRPlayer(this,playerSDK);
            return new ZTEVRPlayer(this);
        }

        private Activity   activity;
        private  String panoramicUrl = "";        //local panoramicPhoto  or  streamPath

        private  int  playerType = 0;             // Player type: 1 video, 2 photo
        private  ZTEPlayerSDK playerSDK;

        private BitmapLoaderCallBack bitmapLoader;

        /**
         * Branches 1 and 2 of createVRLibrary read these defaults, and the numeric modes are
         * passed to MDVRLibrary unchanged.
         */
        private int displayMode            = 101;
        private int interactiveMode        = 1;
        private int projectionMode         = 201;
        private boolean pinchEnabled        = true;
        private boolean antiDistortionEnabled = false;
        private boolean eyePickEnabled      = false;
    }
}

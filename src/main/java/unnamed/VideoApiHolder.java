/*
 * Lazily builds a VideoChapterApi service and exposes content-detail, chapter-range and play-link
 * calls as Observables. The service is created on the first call to any of these methods and then
 * reused. The URL scheme is chosen once at that point: http when the app is debuggable, https
 * otherwise.
 */
package unnamed;

import android.net.Uri;

import com.unicom.zworeader.api.VideoChapterApi;
import com.unicom.zworeader.coremodule.video.model.VideoChapterResult;
import com.unicom.zworeader.coremodule.video.model.VideoContentDetail;
import com.unicom.zworeader.framework.retrofit.type.ServiceType;
import com.unicom.zworeader.framework.retrofit.entity.ComicResult;

import io.reactivex.Observable;

/**
 * 视频相关API
 */
public class VideoApiHolder extends LazyHolder
{
    @Override protected Object createValue() {
        return createVideoApi();
    }

    protected VideoChapterApi createVideoApi() {
        Uri.Builder urlBuilder = new Uri.Builder();
        // The debuggable flag is read only when the service is built, so a service that already
        // exists keeps its scheme.
        urlBuilder.scheme(DebugUtils.isDebuggable(AppUtils2.getApplicationContext()) ?
                "http" : "https");
        urlBuilder.encodedAuthority("api.reader-service.example");
        return ApiServiceFactory.getInstance().getService(VideoChapterApi.class, urlBuilder.toString(),
         ServiceType.video, true);
    }

    public Observable<ComicResult<VideoContentDetail>> getVideoDetail(long contentId, long cntIndex, int bitrate) {
        return ((VideoChapterApi)getValue()).getVideoContentDetail(contentId, cntIndex, bitrate);
    }

    public Observable<ComicResult<VideoChapterResult>> getVideoChapters(long contentId, int startIndex, int endIndex) {
        // Passes the start and end indexes straight through; any range checking is up to the
        // service.
        return ((VideoChapterApi)getValue()).getVideoChapterDetail(contentId, startIndex, endIndex);
    }

    public Observable<String> getVideoLink(long contentId, int cntIndex, int bitRate) {
        // Delegates to increasePlayNum with the same arguments and returns its string result.
        return ((VideoChapterApi)getValue()).increasePlayNum(contentId, cntIndex, bitRate);
    }


}

/*
 * Opens VideoPlayActivity from the image binder's context, passing the URL captured when this
 * listener was built as the EXTRA_NAME_VIDEO_URL extra. Because the URL is captured per listener,
 * each bound image keeps its own video.
 */
package adventure.binder;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.VideoPlayActivity;

public final class VideoPlayClickListener implements View.OnClickListener {
    public final ImageBinder imageBinder;
    public final String videoUrl;

    public VideoPlayClickListener(ImageBinder imageBinder, String videoUrl) {
        this.imageBinder = imageBinder;
        this.videoUrl = videoUrl;
    }

    @Override
    public final void onClick(View view) {
        ImageBinder imageBinder = this.imageBinder;
        String videoUrl = this.videoUrl;
        Intent intent = new Intent(imageBinder.context, VideoPlayActivity.class);
        intent.putExtra("EXTRA_NAME_VIDEO_URL", videoUrl);
        imageBinder.context.startActivity(intent);
    }
}

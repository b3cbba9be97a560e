package imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads ad images into views through Picasso; an empty address clears the view.
 */
public class AdImageLoader {

    private static AdImageLoader instance;

    public static synchronized AdImageLoader getInstance() {
        if (instance == null) {
            instance = new AdImageLoader();
        }
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        Picasso.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url).into(view);
    }
}

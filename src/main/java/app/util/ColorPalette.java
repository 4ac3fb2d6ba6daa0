/*
 * Maps a key to a stable hex colour from a palette read from an asset JSON list, falling back to a
 * colour resource when the key is empty.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevel.brasarex.utils.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ColorPalette {

    public static ArrayList<String> colors = new ArrayList<>();

    public String pickColor(Context context, String key) {
        // Alpha is masked off and six lowercase hex digits remain, e.g. 0xFF1A2B3C gives
        // "#1a2b3c".
        String hexColor = String.format("#%06x", ContextCompat.getColor(context, 2131099725) & 0xffffff);
        // The palette is static, so it is parsed once and then shared by every instance.
        if (colors.size() == 0) {
            String json = AppUtils.readAssetAsString(context.getAssets(), "colors/color_palette.json");
            colors = new ArrayList<>();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            colors = new Gson().fromJson(json, listType);
        }

        if (!TextUtils.isEmpty(key)) {
            String uIdMd5 = AppUtils.md5(key);
            String idMd5 = uIdMd5.substring(0, 6);
            // Six hex digits fit in 0..16777215, so parseInt cannot overflow; e.g. "00000a" is 10,
            // which with 4 colours picks row 2.
            int id = Integer.parseInt(idMd5, 16);
            int row = id % colors.size();
            if (row < colors.size()) {
                hexColor = colors.get(row);
            }
        }

        return hexColor;
    }
}

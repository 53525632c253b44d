package loader;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * Reads a flat JSON object from the assets.
 */
public abstract class ConfigLoader {

    /**
     * Whole numbers become Integer, other numbers Double, arrays double[]; a missing or broken
     * file gives an empty map.
     */
    public static Map loadMap(Context context, String assetPath) {
        Map map = new HashMap();
        try (InputStream in = context.getAssets().open(assetPath)) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    double[] numbers = new double[array.length()];
                    for (int i = 0; i < numbers.length; i++) {
                        numbers[i] = array.getDouble(i);
                    }
                    value = numbers;
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }
}

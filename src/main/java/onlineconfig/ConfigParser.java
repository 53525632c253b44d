/*
 * Turns a JSON strategy response into a StrategyConfig, or null for an empty response. The code
 * defaults to "100", and the interval is parsed with 48 as its default. Only limits whose strategy
 * is keep-assets or keep-sdcard are kept. A limit with appVersion covers that single version, one
 * with maxAppVersion covers minAppVersion through maxAppVersion, and entries with neither are
 * dropped.
 */
package onlineconfig;

import android.text.TextUtils;

import app.onlineconfig.OnlineConfigLoader;

import com.lb.library.ActivityTracker;
import com.lb.library.LogUtil;
import com.lb.library.ObjectUtils2;
import com.lb.library.IoUtil;
import com.lb.library.ToastUtil;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigParser extends OnlineConfigLoader {
	@Override
	protected StrategyConfig parse(InputStream inputStream) throws JSONException {
		String responseString = IoUtil.readString(inputStream);
		if (TextUtils.isEmpty(responseString)) {
			return null;
		}
		JSONObject json = new JSONObject(responseString);

		StrategyConfig configTable = new StrategyConfig();
		configTable.setCode(json.optString("code", "100"));
		if(LogUtil.DEBUG_MODE) {
			// Codes are meant to rise in steps of 100; in debug mode, a code not ending in 00
			// shows a warning toast.
			if(!configTable.getCode().endsWith("00")) {
				ToastUtil.show(ActivityTracker.getInstance().getApplication(),"配置表版本号不规范，请按100递增");
			}
		}

		configTable.setInterval(ObjectUtils2.parseInt(json.optString("interval"), 48));
		JSONArray limits = json.optJSONArray("limits");
		if (limits != null) {
			for (int i = 0; i < limits.length(); i++) {
				// getJSONObject throws JSONException when an element is not an object, which fails
				// the whole parse.
				JSONObject limit = limits.getJSONObject(i);

				String strategy = limit.optString("strategy");
				if (!isKeepStrategy(strategy)) {
					continue;
				}

				// appVersion wins over a range when both are present.
				if (limit.has("appVersion")) {
					int appVersion = limit.optInt("appVersion", 0);
					configTable.getLimits().add(new StrategyConfig.VersionLimit(appVersion, appVersion, strategy));
				} else if (limit.has("maxAppVersion")) {
					int minAppVersion = limit.optInt("minAppVersion", 0);
					// A missing minAppVersion defaults to 0, so the range reaches down to the
					// lowest version.
					int maxAppVersion = limit.optInt("maxAppVersion", 0);
					configTable.getLimits().add(new StrategyConfig.VersionLimit(minAppVersion, maxAppVersion, strategy));
				}
			}
		}

		return configTable;
	}

	private boolean isKeepStrategy(String strategy) {
		return "keep-assets".equals(strategy) || "keep-sdcard".equals(strategy);
	}
}

package text;

import java.util.Locale;

import android.content.Context;
import android.text.TextUtils;

/**
 * Turns a template group's type key from the template config into its display text: the string
 * resource "template_type_" + key in lower case when the app has one, otherwise the key itself.
 */
public final class TemplateTextResolver {

    private TemplateTextResolver() {
    }

    public static String resolve(Context context, String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        int id = context.getResources().getIdentifier("template_type_" + type.toLowerCase(Locale.ROOT).replace(' ', '_'),
                "string", context.getPackageName());
        return id == 0 ? type : context.getString(id);
    }
}

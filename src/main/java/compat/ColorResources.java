/*
 * Resolves a colour state list by resource id through AppCompatResources, passing the context and
 * id straight through.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Colour resources on every Android version.
 */
public class ColorResources {

    public static ColorStateList getColorStateList(Context context, int colorId) {
        return AppCompatResources.getColorStateList(context, colorId);
    }
}

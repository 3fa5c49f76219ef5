/*
 * Walks an Android view tree and recolours it from the theme held by a CustomThemeService,
 * choosing each view's treatment by its runtime type and by keywords found in its String tag.
 * applyCustomThemeOnActivity themes the action bar and root background and then enters
 * applyCustomThemeOnView. That method dispatches per type and recurses through
 * applyCustomThemeOnViewGroup for containers. Buttons, tab indicators and text can be tinted by
 * the theme's buttons-icons group, where only groups 1 to 3 map to a colour and any other value
 * leaves the view unchanged. The theme is fetched from the service on each use rather than cached
 * here.
 */
package com.cyvavik.umovandroid.view.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTDateTimePicker;
import com.cyvavik.umovandroid.component.editphoto.ActivityDrawEditPhoto;
import com.cyvavik.umovandroid.component.editphoto.ActivityEditPhotoView;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.drawable.ButtonBackgroundSelectorUMovTheme20;

import java.util.HashMap;

public class CustomThemeParser {
    private final Context context;
    private final CustomThemeService customThemeService;

    /**
     * When true, plain ImageButtons fall through every branch of applyCustomThemeOnView and keep
     * their own background. Both FloatingActionButton types are matched earlier in that method, so
     * they are themed whatever this flag holds.
     */
    private boolean byPassImageButtonParse;

    /**
     * Convenience constructor that builds its own CustomThemeService for the same context.
     */
    public CustomThemeParser(Context context) {
        this(context, new CustomThemeService(context));
    }

    public CustomThemeParser(Context context, CustomThemeService customThemeService) {
        this.context = context;
        this.customThemeService = customThemeService;
    }

    /**
     * Only AppCompat activities with a support action bar are touched. The two photo-editing
     * activities get a fixed colour resource. Every other activity gets the theme's primary
     * colour, and its custom action-bar view is themed like any other view.
     */
    private void applyCustomThemeOnActionBar(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                if (activity instanceof ActivityEditPhotoView ||
                        activity instanceof ActivityDrawEditPhoto) {
                    int primaryDark = ContextCompat.getColor(context, R.color.edit_photo_action_bar);
                    actionBar.setBackgroundDrawable(new ColorDrawable(primaryDark));
                } else {
                    CustomTheme customTheme = customThemeService.getCustomTheme();

                    int color = customTheme.getComponentsPrimaryColor();
                    ColorDrawable colorDrawable = new ColorDrawable(color);

                    actionBar.setBackgroundDrawable(colorDrawable);
                    // getCustomView may return null. In that case applyCustomThemeOnView matches
                    // no branch and does nothing.
                    applyCustomThemeOnView(actionBar.getCustomView());
                }
            }
        }
    }

    /**
     * The icons-group text colour is applied whenever the tag asks for it, even if the tag also
     * contains noCustomTheme. noCustomTheme only blocks the background changes. A disabled button
     * loses its background. An enabled one gets the themed selector.
     */
    private void applyCustomThemeOnButton(Button button) {
        boolean doNotApplyCustomTheme = isNoCustomTheme(button);

        if (isMustPaintTextColorAsButtonsIconsGroup(button)) {
            setButtonTextColorByIconsColorGroup(button);
        }

        if (!doNotApplyCustomTheme && !button.isEnabled() &&
                isParentBackground(button)) {
            // With parentBackground, the button's parent is cleared too. That parent must be a
            // LinearLayout, otherwise the cast throws ClassCastException.
            button.setBackground(null);
            ((LinearLayout) button.getParent()).setBackground(null);
        } else if (!doNotApplyCustomTheme && !button.isEnabled()) {
            button.setBackground(null);
        } else if (!doNotApplyCustomTheme) {
            button.setBackground(new ButtonBackgroundSelectorUMovTheme20(customThemeService.getCustomTheme()));
        }
    }

    private void applyCustomThemeOnClansFloatingActionButton(FloatingActionButton fab) {
        fab.setColorNormal(customThemeService.getCustomTheme().getComponentsPrimaryColor());
        fab.setColorPressed(customThemeService.getCustomTheme().getComponentsPrimaryColor());
    }

    /**
     * noCustomTheme is not consulted here. Only a disabled EditText tagged parentBackground is
     * changed, and its parent must be a LinearLayout.
     */
    private void applyCustomThemeOnEditText(EditText editTextView) {
        if (!editTextView.isEnabled() &&
                isParentBackground(editTextView)) {
            editTextView.setBackground(null);
            ((LinearLayout) editTextView.getParent()).setBackground(null);
        }
    }

    private void applyCustomThemeOnFloatingActionButton(com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton) {
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(customThemeService.getCustomTheme().getComponentsPrimaryColor()));
        floatingActionButton.invalidate();
    }

    private void applyCustomThemeOnImageButton(ImageButton imageButton) {
        boolean doNotApplyCustomTheme = isNoCustomTheme(imageButton);

        if (!doNotApplyCustomTheme) {
            imageButton.setBackground(new ButtonBackgroundSelectorUMovTheme20(customThemeService.getCustomTheme()));
        }
    }

    private boolean containsOthersTagAttributes(String attrNameTag) {
        return attrNameTag.contains("|");
    }

    /**
     * Matching is a case-sensitive substring test on the whole tag, so keywords can be combined in
     * one tag. Any tag that merely contains the text matches. For example, "myheaderX" counts as
     * header, while "listHeader" does not, because its capital H differs from "header".
     */
    private boolean containsTagAttribbute(View view,
                                          String tagName) {
        return (view.getTag() != null &&
                view.getTag() instanceof String &&
                ((String) view.getTag()).contains(tagName));
    }

    /**
     * Returns the text after the first '=' and up to the first '|'. For "image=ic_add|color=white"
     * this gives "ic_add". For "image=ic_add" it gives everything after '=', so again "ic_add".
     */
    private String getImageNameFromImageTag(String attrNameTag) {
        if (containsOthersTagAttributes(attrNameTag)) {
            return attrNameTag.substring(attrNameTag.indexOf('=') + 1,
                    attrNameTag.indexOf("|"));
        } else {
            return attrNameTag.substring(attrNameTag.indexOf('=') + 1);
        }
    }

    /**
     * Only tags starting with "image=" are parsed. The first '|' segment, which holds the image
     * name, is skipped. For "image=ic_add|color=white|size=2" the map becomes {color=white,
     * size=2}. Any other tag yields an empty map.
     */
    private HashMap<String, String> getTagAttributesAndValues(View view) {
        HashMap<String, String> map = new HashMap<String, String>();

        if (hasImageTag(view)) {
            String[] tagStardardAttrs = TextUtils.split((String) view.getTag(), "\\|");

            if (tagStardardAttrs.length > 1) {
                for (int i = 1; i < tagStardardAttrs.length; i++) {
                    String[] propAndValue = TextUtils.split(tagStardardAttrs[i], "\\=");
                    // Each segment after the first must contain '=', or index 1 is out of bounds
                    // and the call throws.
                    map.put(propAndValue[0], propAndValue[1]);
                }
            }
        }

        return map;
    }

    private boolean hasImageTag(View view) {
        return (view.getTag() instanceof String &&
                ((String) view.getTag()).startsWith("image="));
    }

    private boolean isFooter(View view) {
        return containsTagAttribbute(view, "footer");
    }

    private boolean isHeader(View view) {
        return containsTagAttribbute(view, "header");
    }

    private boolean isListHeader(View view) {
        return containsTagAttribbute(view, "listHeader");
    }

    private boolean isMenuNavigationDrawerWithData(View view) {
        return containsTagAttribbute(view, "menuNavigationDrawerWithData");
    }

    private boolean isMenuNavigationDrawerWithMenu(View view) {
        return containsTagAttribbute(view, "menuNavigationDrawerWithMenu");
    }

    private boolean isMustPaintTextColorAsButtonsIconsGroup(View view) {
        return containsTagAttribbute(view, "mustPaintTextColorAsButtonsIconsGroup");
    }

    private boolean isNoCustomTheme(View view) {
        return containsTagAttribbute(view, "noCustomTheme");
    }

    private boolean isOnPrimaryColor(View view) {
        return containsTagAttribbute(view, "onPrimaryColor");
    }

    private boolean isParentBackground(View view) {
        return containsTagAttribbute(view, "parentBackground");
    }

    private boolean isPrimaryColor(View view) {
        return containsTagAttribbute(view, "primaryColor");
    }

    private boolean isSeparator(View view) {
        return containsTagAttribbute(view, "separator");
    }

    /**
     * True only when the view's image tag has the attribute and its value equals attrValue
     * exactly. For the tag above, ("color", "white") is true, and ("color", "White") or a missing
     * key is false.
     */
    private boolean verifyTagAttribute(View view,
                                       String attrName,
                                       String attrValue) {
        HashMap<String, String> tagAttributes = getTagAttributesAndValues(view);

        if (!tagAttributes.isEmpty() && tagAttributes.containsKey(attrName)) {
            return tagAttributes.get(attrName).equals(attrValue);
        } else {
            return false;
        }
    }

    /**
     * The action bar is themed even when rootView is null. The background is set on the root
     * before the recursive walk, so tagged descendants can still override their own backgrounds.
     */
    public void applyCustomThemeOnActivity(View rootView, Activity activity) {
        applyCustomThemeOnActionBar(activity);

        if (rootView != null) {
            CustomActivityBackground customActivityBackground = CustomActivityBackground.getInstance(activity);
            Drawable drawable = customActivityBackground.getBackground();

            rootView.setBackground(drawable);

            applyCustomThemeOnView(rootView);
        }
    }

    /**
     * Groups 1 to 3 pick the indicator colour. Any other group value leaves the current indicator
     * colour in place.
     */
    public void applyCustomThemeOnTabLayout(TabLayout tabLayout) {
        switch (customThemeService.getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.icons_group_1));

                break;

            case 2:
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.icons_group_2));

                break;

            case 3:
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.icons_group_3));

                break;

            default:
                break;
        }
    }

    /**
     * The branch order decides the outcome. Both FloatingActionButton types are tested before
     * ImageButton. Button and EditText are tested before TextView, which they extend. Only the
     * first matching branch runs, so a view is themed by its most specific handled type.
     */
    public void applyCustomThemeOnView(View view) {
        if (view instanceof FloatingActionButton) {
            applyCustomThemeOnClansFloatingActionButton((FloatingActionButton) view);
        } else if (view instanceof com.google.android.material.floatingactionbutton.FloatingActionButton) {
            applyCustomThemeOnFloatingActionButton((com.google.android.material.floatingactionbutton.FloatingActionButton) view);
        } else if (view instanceof Button) {
            applyCustomThemeOnButton((Button) view);
        } else if (view instanceof ImageButton && !byPassImageButtonParse) {
            applyCustomThemeOnImageButton((ImageButton) view);
        } else if (view instanceof EditText) {
            applyCustomThemeOnEditText((EditText) view);
        } else if (view instanceof TextView) {
            // If a tag holds both keywords, onPrimaryColor wins and the text is white.
            if (isOnPrimaryColor(view)) {
                ((TextView) view).setTextColor(Color.WHITE);
            } else if (isPrimaryColor(view)) {
                ((TextView) view).setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
            }
        } else if (view instanceof TTDateTimePicker) {
            // The picker is matched before the ViewGroup branch. Only its date and time buttons
            // are themed; its other children are not visited.
            TTDateTimePicker dateTimePicker = (TTDateTimePicker) view;

            applyCustomThemeOnButton(dateTimePicker.getDatePickerButton());
            applyCustomThemeOnButton(dateTimePicker.getTimePickerButton());
        } else if (view instanceof ViewGroup) {
            applyCustomThemeOnViewGroup((ViewGroup) view);
        }
    }

    /**
     * The group's own primaryColor background is set first, then every current child is themed
     * recursively. For a ListView, getChildCount covers only the rows that currently exist, not
     * every adapter item.
     */
    public void applyCustomThemeOnViewGroup(ViewGroup group) {
        if (isPrimaryColor(group)) {
            group.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
        }

        for (int i = 0; i < group.getChildCount(); i++) {
            View childView = group.getChildAt(i);

            applyCustomThemeOnView(childView);
        }

        // Ajusta o visual das listas de acordo com o tipo de menu indicado na tag.
        //
        if (group instanceof ListView) {
            ListView itemsListView = (ListView) group;

            if (isMenuNavigationDrawerWithMenu(itemsListView)) {
                itemsListView.setBackgroundColor(ContextCompat.getColor(context, R.color.icons_group_1));
                itemsListView.setCacheColorHint(ContextCompat.getColor(context, R.color.icons_group_1));
            } else if (isMenuNavigationDrawerWithData(itemsListView)) {
                // The padding values are in pixels, not density-independent units.
                itemsListView.setPadding(15, 0, 15, 0);
                itemsListView.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_with_data_background));
                itemsListView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.menu_with_data_divider)));
                itemsListView.setCacheColorHint(ContextCompat.getColor(context, R.color.menu_with_data_background));
            } else {
                itemsListView.setDivider(ContextCompat.getDrawable(context, R.drawable.list_divider));
                itemsListView.setCacheColorHint(ContextCompat.getColor(context, R.color.icons_group_1));
            }

            // Called last so that all three styles end with a 1-pixel divider. setDivider resets
            // the height to the new drawable's intrinsic height, so this call must follow it.
            itemsListView.setDividerHeight(1);
        }
    }

    /**
     * Same group-to-colour mapping as the tab and button helpers. Hint colours change only for
     * EditText views, and only when alsoHintText is true. Groups outside 1 to 3 leave both colours
     * as they were.
     */
    public void applyTextColorByButtonsGroup(TextView textView,
                                             boolean alsoHintText) {
        switch (customThemeService.getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                textView.setTextColor(ContextCompat.getColor(context, R.color.icons_group_1));

                if (alsoHintText && textView instanceof EditText) {
                    textView.setHintTextColor(ContextCompat.getColor(context, R.color.icons_group_1_hint));
                }

                break;

            case 2:
                textView.setTextColor(ContextCompat.getColor(context, R.color.icons_group_2));

                if (alsoHintText && textView instanceof EditText) {
                    textView.setHintTextColor(ContextCompat.getColor(context, R.color.icons_group_2_hint));
                }

                break;

            case 3:
                textView.setTextColor(ContextCompat.getColor(context, R.color.icons_group_3));

                if (alsoHintText && textView instanceof EditText) {
                    textView.setHintTextColor(ContextCompat.getColor(context, R.color.icons_group_3_hint));
                }

                break;

            default:
                break;
        }
    }

    public CustomThemeService getCustomThemeService() {
        return customThemeService;
    }

    public void setButtonTextColorByIconsColorGroup(Button button) {
        switch (customThemeService.getCustomTheme().getButtonsIconsGroup()) {
            case 1:
                button.setTextColor(ContextCompat.getColor(context, R.color.icons_group_1));

                break;

            case 2:
                button.setTextColor(ContextCompat.getColor(context, R.color.icons_group_2));

                break;

            case 3:
                button.setTextColor(ContextCompat.getColor(context, R.color.icons_group_3));

                break;

            default:
                break;
        }
    }

    public void setByPassImageButtonParse(boolean byPassImageButtonParse) {
        this.byPassImageButtonParse = byPassImageButtonParse;
    }
}

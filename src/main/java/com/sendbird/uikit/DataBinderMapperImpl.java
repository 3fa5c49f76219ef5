/*
 * Maps Android layout resource ids to the data binding classes that wrap views inflated from them,
 * for the AndroidX Data Binding runtime. A static table turns each of 76 ids from LayoutIds into a
 * local number from 1 to 76. getDataBinder looks that number up, requires the root view to carry a
 * tag, and hands off to one of two group methods by splitting the numbers into blocks of 50. Each
 * group method compares the tag with the one string expected for that layout and builds the
 * matching binding, throwing when the tag differs. The table is filled once and only read
 * afterwards, so its entries and the switch cases must be kept in step by hand.
 */
package com.sendbird.uikit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

import app.databinding.ChannelFragmentBindingImpl;
import app.databinding.PagerBindingImpl;
import app.databinding.AppBarSettingsBindingImpl;
import app.databinding.SearchResultBindingImpl;
import app.databinding.AppBarBindingImpl;
import app.databinding.MessageListBindingImpl;
import app.databinding.ChannelSettingsScrollBinding;
import app.databinding.FileImageViewerStatusBinding;
import app.databinding.AppBarPagerStatusBinding;
import app.databinding.PagerListBindingImpl;
import app.databinding.AppBarPagerStatusLayoutBinding;
import app.databinding.AdminMessageBinding;
import app.databinding.ViewAdminMessageComponentBinding;
import app.databinding.ViewAppBarBinding;
import app.databinding.ViewChannelCoverBinding;
import app.databinding.ViewChannelPreviewBinding;
import app.databinding.ViewChannelSettingsBinding;
import app.databinding.ViewDialogBinding;
import app.databinding.ViewDialogListItemBinding;
import app.databinding.ViewEmojiBinding;
import app.databinding.ViewEmojiComponentBinding;
import app.databinding.ViewEmojiListBinding;
import app.databinding.ViewEmojiReactionBinding;
import app.databinding.ViewEmojiReactionComponentBinding;
import app.databinding.ViewEmojiReactionCountBinding;
import app.databinding.ImageTextBinding;
import app.databinding.RecyclerBindingImpl;
import app.databinding.EmojiReactionUserBindingImpl;
import app.databinding.ChannelCoverBindingImpl;
import app.databinding.TabPagerBindingImpl;
import app.databinding.ChannelItemBindingImpl;
import app.databinding.MemberPreviewBindingImpl;
import app.databinding.MessageInputFullBinding;
import app.databinding.MessageGuidelineFullBinding;
import app.databinding.PagerMessageBinding;
import app.databinding.ImageMessageBinding;
import app.databinding.StatusMessageLayoutBinding;
import app.databinding.ViewMyFileMessageBinding;
import app.databinding.ViewMyFileMessageComponentBinding;
import app.databinding.ViewMyFileVideoMessageBinding;
import app.databinding.ViewMyFileVideoMessageComponentBinding;
import app.databinding.ViewMyMessageStatusBinding;
import app.databinding.ViewMyUserMessageBinding;
import app.databinding.ViewMyUserMessageComponentBinding;
import app.databinding.ViewOgtagBinding;
import app.databinding.ViewOpenChannelAdminMessageBinding;
import app.databinding.ViewOpenChannelAdminMessageComponentBinding;
import app.databinding.ViewOpenChannelFileImageMessageBinding;
import app.databinding.ViewOpenChannelFileImageMessageComponentBinding;
import app.databinding.ViewOpenChannelFileMessageBinding;
import app.databinding.ViewOpenChannelFileMessageComponentBinding;
import app.databinding.VideoFileMessageBinding;
import app.databinding.MyMessageBindingImpl;
import app.databinding.RoundCornerTextBindingImpl;
import app.databinding.ChannelCoverContentBindingImpl;
import app.databinding.OpenChannelUserMessageBindingImpl;
import app.databinding.MessageItemBindingImpl;
import app.databinding.OtherImageFileMessageBinding;
import app.databinding.ReactionMessageFullBinding;
import app.databinding.OtherFileMessageBinding;
import app.databinding.EmojiReactionListBindingImpl;
import app.databinding.VideoMessageBinding;
import app.databinding.ReactionMessageLayoutBinding;
import app.databinding.ViewOtherUserMessageBinding;
import app.databinding.ViewOtherUserMessageComponentBinding;
import app.databinding.ViewSearchBarBinding;
import app.databinding.ViewSearchResultPreviewBinding;
import app.databinding.ViewSelectChannelTypeBinding;
import app.databinding.ViewSingleMenuItemBinding;
import app.databinding.ViewStatusFrameBinding;
import app.databinding.ViewTimeLineMessageBinding;
import app.databinding.ViewTimeLineMessageComponentBinding;
import app.databinding.ViewToastBinding;
import app.databinding.ViewUserListItemBinding;
import app.databinding.ViewUserPreviewBinding;
import app.databinding.ViewUserProfileBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every method reads the shared static layoutIdMap, and nothing writes to
 * it after class initialization, so one instance can serve every lookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are resource ids from LayoutIds and values are dense local numbers from 1 to 76. The
   * initial capacity of 76 equals the number of put calls below, so the array does not need to
   * grow. SparseIntArray.get returns 0 for a missing key, which is why 0 is never used as a value
   * and why getDataBinder treats any value not above 0 as an unknown layout.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(76);
  static {
    // Numbers follow the order of the puts: fragment layouts take 1 to 11 and view layouts take 12
    // to 76. Each number must also appear as a case in the group method for its block, because
    // getDataBinder routes on the number alone. A new layout needs a put with the next number, 77,
    // plus a case 77 in createSecondGroupBinder, since that block covers 51 to 100.
    layoutIdMap.put(LayoutIds.sb_fragment_channel, 1);
    layoutIdMap.put(LayoutIds.sb_fragment_channel_list, 2);
    layoutIdMap.put(LayoutIds.sb_fragment_channel_settings, 3);
    layoutIdMap.put(LayoutIds.sb_fragment_message_search, 4);
    layoutIdMap.put(LayoutIds.sb_fragment_moderations, 5);
    layoutIdMap.put(LayoutIds.sb_fragment_open_channel, 6);
    layoutIdMap.put(LayoutIds.sb_fragment_open_channel_settings, 7);
    layoutIdMap.put(LayoutIds.sb_fragment_photo_view, 8);
    layoutIdMap.put(LayoutIds.sb_fragment_select_users, 9);
    layoutIdMap.put(LayoutIds.sb_fragment_user_list, 10);
    layoutIdMap.put(LayoutIds.sb_fragment_user_type_list, 11);
    // View layouts start here. Most come in pairs, a layout and its _component layout, and each
    // member of a pair gets its own number and its own case.
    layoutIdMap.put(LayoutIds.sb_view_admin_message, 12);
    layoutIdMap.put(LayoutIds.sb_view_admin_message_component, 13);
    layoutIdMap.put(LayoutIds.sb_view_app_bar, 14);
    layoutIdMap.put(LayoutIds.sb_view_channel_cover, 15);
    layoutIdMap.put(LayoutIds.sb_view_channel_preview, 16);
    layoutIdMap.put(LayoutIds.sb_view_channel_settings, 17);
    layoutIdMap.put(LayoutIds.sb_view_dialog, 18);
    layoutIdMap.put(LayoutIds.sb_view_dialog_list_item, 19);
    layoutIdMap.put(LayoutIds.sb_view_emoji, 20);
    layoutIdMap.put(LayoutIds.sb_view_emoji_component, 21);
    layoutIdMap.put(LayoutIds.sb_view_emoji_list, 22);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction, 23);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction_component, 24);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction_count, 25);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction_count_component, 26);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction_list, 27);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction_user, 28);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction_user_component, 29);
    layoutIdMap.put(LayoutIds.sb_view_emoji_reaction_user_list, 30);
    layoutIdMap.put(LayoutIds.sb_view_member_list_item, 31);
    layoutIdMap.put(LayoutIds.sb_view_member_preview, 32);
    layoutIdMap.put(LayoutIds.sb_view_message_input, 33);
    layoutIdMap.put(LayoutIds.sb_view_message_preview, 34);
    layoutIdMap.put(LayoutIds.sb_view_message_recycler_view, 35);
    layoutIdMap.put(LayoutIds.sb_view_my_file_image_message, 36);
    layoutIdMap.put(LayoutIds.sb_view_my_file_image_message_component, 37);
    layoutIdMap.put(LayoutIds.sb_view_my_file_message, 38);
    layoutIdMap.put(LayoutIds.sb_view_my_file_message_component, 39);
    layoutIdMap.put(LayoutIds.sb_view_my_file_video_message, 40);
    layoutIdMap.put(LayoutIds.sb_view_my_file_video_message_component, 41);
    layoutIdMap.put(LayoutIds.sb_view_my_message_status, 42);
    layoutIdMap.put(LayoutIds.sb_view_my_user_message, 43);
    layoutIdMap.put(LayoutIds.sb_view_my_user_message_component, 44);
    layoutIdMap.put(LayoutIds.sb_view_ogtag, 45);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_admin_message, 46);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_admin_message_component, 47);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_file_image_message, 48);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_file_image_message_component, 49);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_file_message, 50);
    // 51 is the first number in the second block: (51 - 1) / 50 = 1. So this layout is built by
    // createSecondGroupBinder, while its sibling at 50 stays in createFirstGroupBinder.
    layoutIdMap.put(LayoutIds.sb_view_open_channel_file_message_component, 51);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_file_video_message, 52);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_file_video_message_component, 53);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_ogtag, 54);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_settings, 55);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_user_message, 56);
    layoutIdMap.put(LayoutIds.sb_view_open_channel_user_message_component, 57);
    layoutIdMap.put(LayoutIds.sb_view_other_file_image_message, 58);
    layoutIdMap.put(LayoutIds.sb_view_other_file_image_message_component, 59);
    layoutIdMap.put(LayoutIds.sb_view_other_file_message, 60);
    layoutIdMap.put(LayoutIds.sb_view_other_file_message_component, 61);
    layoutIdMap.put(LayoutIds.sb_view_other_file_video_message, 62);
    layoutIdMap.put(LayoutIds.sb_view_other_file_video_message_component, 63);
    layoutIdMap.put(LayoutIds.sb_view_other_user_message, 64);
    layoutIdMap.put(LayoutIds.sb_view_other_user_message_component, 65);
    layoutIdMap.put(LayoutIds.sb_view_search_bar, 66);
    layoutIdMap.put(LayoutIds.sb_view_search_result_preview, 67);
    layoutIdMap.put(LayoutIds.sb_view_select_channel_type, 68);
    layoutIdMap.put(LayoutIds.sb_view_single_menu_item, 69);
    layoutIdMap.put(LayoutIds.sb_view_status_frame, 70);
    layoutIdMap.put(LayoutIds.sb_view_time_line_message, 71);
    layoutIdMap.put(LayoutIds.sb_view_time_line_message_component, 72);
    layoutIdMap.put(LayoutIds.sb_view_toast, 73);
    layoutIdMap.put(LayoutIds.sb_view_user_list_item, 74);
    layoutIdMap.put(LayoutIds.sb_view_user_preview, 75);
    // 76 is the highest number and must match the last case in createSecondGroupBinder. A number
    // of 101 or above would give block 2, which has no case in getDataBinder, so the lookup would
    // quietly return null.
    layoutIdMap.put(LayoutIds.sb_view_user_profile, 76);
  }
  /**
   * Returns a new list on each call. The list names further mappers for the data binding runtime
   * to consult alongside this one; here that is only the base adapters mapper from
   * androidx.databinding.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single add below. If another dependency is added, the list
    // simply grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh mapper instance is created on each call rather than being kept in a field.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for one root view in three steps: translate layoutId to the local number,
   * check that a tag exists, then dispatch by block of 50. An unknown layout id returns null
   * rather than throwing. A known layout throws when the view's tag is null, and the group method
   * throws when the tag does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table, such as a layout from another module, yields 0 here and
    // skips straight to the final return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known. Views from layouts outside the table are
      // never asked for a tag and are never rejected by this method.
      final Object tag = view.getTag();
      // A null tag on a known layout throws a plain RuntimeException. A non-null tag with the
      // wrong value is passed on, so the group method can report it with the layout's name.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // binders are split into groups of 50 per method
      switch((localizedLayoutId - 1) / 50) {
        // Block 0 covers numbers 1 to 50. For example, number 1 gives (1 - 1) / 50 = 0, and number
        // 50 gives 49 / 50 = 0.
        case 0: {
          return createFirstGroupBinder(component, view, localizedLayoutId, tag);
        }
        // Block 1 covers numbers 51 to 100. For example, 51 gives 50 / 50 = 1 and 76 gives 75 / 50
        // = 1. Any other block value falls out of the switch.
        case 1: {
          return createSecondGroupBinder(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout id, and for a number whose block has no case in the switch
    // above.
    return null;
  }

  /**
   * Variant for a root given as an array of views. It returns null for a null or empty array
   * before it touches the table. For a known layout it reads the tag of the first element and
   * throws when that tag is null. Every other path returns null, because none of the 76 numbers
   * has a construction case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking both null and length 0 keeps the views[0] access below from throwing a
    // NullPointerException or an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same 0-for-missing lookup as the single-view overload, so an unknown layout returns
    // null without any tag check.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The remaining elements of the array are never
      // inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here.
    return null;
  }

  /**
   * Handles local numbers 1 to 50. getDataBinder passes only numbers where (n - 1) / 50 is 0,
   * together with a tag it has already checked is not null. Each case accepts exactly one tag
   * string of the form layout/<layout name>_0 and constructs its binding class with the given
   * component and view. Any other tag throws IllegalArgumentException, naming the layout and
   * echoing the received tag. The literal is on the left of equals, so a tag that is not a String
   * just fails the comparison.
   */
  private final ViewDataBinding createFirstGroupBinder(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  1: {
        // Example: with number 1, a view tagged layout/sb_fragment_channel_0 yields a
        // ChannelFragmentBindingImpl. A view tagged layout/sb_fragment_channel_list_0 throws
        // instead, because each case accepts one exact string.
        if ("layout/sb_fragment_channel_0".equals(tag)) {
          return new ChannelFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_channel is invalid. Received: " + tag);
      }
      case  2: {
        // Number 2 resolves to PagerBindingImpl. This case is the only place that ties the layout
        // to that class, so a renamed binding class has to be changed here.
        if ("layout/sb_fragment_channel_list_0".equals(tag)) {
          return new PagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_channel_list is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/sb_fragment_channel_settings_0".equals(tag)) {
          return new AppBarSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_channel_settings is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/sb_fragment_message_search_0".equals(tag)) {
          return new SearchResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_message_search is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/sb_fragment_moderations_0".equals(tag)) {
          return new AppBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_moderations is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/sb_fragment_open_channel_0".equals(tag)) {
          return new MessageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_open_channel is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/sb_fragment_open_channel_settings_0".equals(tag)) {
          // Some cases build a class whose name has no Impl suffix. The switch does not care, as
          // long as the class is a ViewDataBinding with a (component, view) constructor.
          return new ChannelSettingsScrollBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_open_channel_settings is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/sb_fragment_photo_view_0".equals(tag)) {
          return new FileImageViewerStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_photo_view is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/sb_fragment_select_users_0".equals(tag)) {
          return new AppBarPagerStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_select_users is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/sb_fragment_user_list_0".equals(tag)) {
          return new PagerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_user_list is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/sb_fragment_user_type_list_0".equals(tag)) {
          return new AppBarPagerStatusLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_fragment_user_type_list is invalid. Received: " + tag);
      }
      // This is the first view layout. From here on, tags begin with layout/sb_view_, but the
      // check-then-construct rule is unchanged.
      case  12: {
        if ("layout/sb_view_admin_message_0".equals(tag)) {
          return new AdminMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_admin_message is invalid. Received: " + tag);
      }
      case  13: {
        // A _component layout is matched by its own tag. A view carrying the tag of number 12
        // would throw here under number 13, even though the names share a prefix.
        if ("layout/sb_view_admin_message_component_0".equals(tag)) {
          return new ViewAdminMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_admin_message_component is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/sb_view_app_bar_0".equals(tag)) {
          return new ViewAppBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_app_bar is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/sb_view_channel_cover_0".equals(tag)) {
          return new ViewChannelCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_channel_cover is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/sb_view_channel_preview_0".equals(tag)) {
          return new ViewChannelPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_channel_preview is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/sb_view_channel_settings_0".equals(tag)) {
          return new ViewChannelSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_channel_settings is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/sb_view_dialog_0".equals(tag)) {
          return new ViewDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_dialog is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/sb_view_dialog_list_item_0".equals(tag)) {
          return new ViewDialogListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_dialog_list_item is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/sb_view_emoji_0".equals(tag)) {
          return new ViewEmojiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/sb_view_emoji_component_0".equals(tag)) {
          return new ViewEmojiComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_component is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/sb_view_emoji_list_0".equals(tag)) {
          return new ViewEmojiListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_list is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/sb_view_emoji_reaction_0".equals(tag)) {
          return new ViewEmojiReactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/sb_view_emoji_reaction_component_0".equals(tag)) {
          return new ViewEmojiReactionComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_component is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/sb_view_emoji_reaction_count_0".equals(tag)) {
          return new ViewEmojiReactionCountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_count is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/sb_view_emoji_reaction_count_component_0".equals(tag)) {
          // Number 26 builds ImageTextBinding, not a class named after the count component. The
          // pairing comes only from this case, so it must be kept in sync with the put for 26.
          return new ImageTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_count_component is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/sb_view_emoji_reaction_list_0".equals(tag)) {
          return new RecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_list is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/sb_view_emoji_reaction_user_0".equals(tag)) {
          return new EmojiReactionUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/sb_view_emoji_reaction_user_component_0".equals(tag)) {
          return new ChannelCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user_component is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/sb_view_emoji_reaction_user_list_0".equals(tag)) {
          return new TabPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user_list is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/sb_view_member_list_item_0".equals(tag)) {
          return new ChannelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_member_list_item is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/sb_view_member_preview_0".equals(tag)) {
          return new MemberPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_member_preview is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/sb_view_message_input_0".equals(tag)) {
          // Numbers 33 to 35 form the message input, preview and recycler layouts. Each is still a
          // single tag-to-class pair, with no shared handling between them.
          return new MessageInputFullBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_message_input is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/sb_view_message_preview_0".equals(tag)) {
          return new MessageGuidelineFullBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_message_preview is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/sb_view_message_recycler_view_0".equals(tag)) {
          return new PagerMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_message_recycler_view is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/sb_view_my_file_image_message_0".equals(tag)) {
          return new ImageMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_image_message is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/sb_view_my_file_image_message_component_0".equals(tag)) {
          return new StatusMessageLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_image_message_component is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/sb_view_my_file_message_0".equals(tag)) {
          return new ViewMyFileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_message is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/sb_view_my_file_message_component_0".equals(tag)) {
          return new ViewMyFileMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_message_component is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/sb_view_my_file_video_message_0".equals(tag)) {
          // Video message layouts follow the same pattern as the file and image ones. A mismatched
          // tag here reports sb_view_my_file_video_message in the exception text.
          return new ViewMyFileVideoMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_video_message is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/sb_view_my_file_video_message_component_0".equals(tag)) {
          return new ViewMyFileVideoMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_video_message_component is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/sb_view_my_message_status_0".equals(tag)) {
          return new ViewMyMessageStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_message_status is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/sb_view_my_user_message_0".equals(tag)) {
          return new ViewMyUserMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_user_message is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/sb_view_my_user_message_component_0".equals(tag)) {
          return new ViewMyUserMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_user_message_component is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/sb_view_ogtag_0".equals(tag)) {
          return new ViewOgtagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_ogtag is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/sb_view_open_channel_admin_message_0".equals(tag)) {
          return new ViewOpenChannelAdminMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_admin_message is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/sb_view_open_channel_admin_message_component_0".equals(tag)) {
          return new ViewOpenChannelAdminMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_admin_message_component is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/sb_view_open_channel_file_image_message_0".equals(tag)) {
          return new ViewOpenChannelFileImageMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_image_message is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/sb_view_open_channel_file_image_message_component_0".equals(tag)) {
          return new ViewOpenChannelFileImageMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_image_message_component is invalid. Received: " + tag);
      }
      // This is the last number in the first block. Numbers from 51 upward are sent to
      // createSecondGroupBinder, so a case above 50 added here would never be reached.
      case  50: {
        if ("layout/sb_view_open_channel_file_message_0".equals(tag)) {
          return new ViewOpenChannelFileMessageBinding(component, view);
        }
        // The message concatenates the received tag, so any non-null tag object appears through
        // its string form.
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_message is invalid. Received: " + tag);
      }
    }
    // Reached only for a number in 1 to 50 that has no case. With the current table every such
    // number has one, so this return is not hit.
    return null;
  }

  /**
   * Applies the same tag-check-then-construct rule as createFirstGroupBinder to numbers 51 to 76.
   * getDataBinder sends a number here when (n - 1) / 50 is 1. That block reaches up to 100, so
   * future numbers 77 to 100 would also arrive here and need their own cases.
   */
  private final ViewDataBinding createSecondGroupBinder(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  51: {
        // Number 51 is the sb_view_open_channel_file_message_component layout. The tag literal
        // must name the same layout as the put for 51, or a correctly tagged view would be
        // rejected.
        if ("layout/sb_view_open_channel_file_message_component_0".equals(tag)) {
          return new ViewOpenChannelFileMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_message_component is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/sb_view_open_channel_file_video_message_0".equals(tag)) {
          return new VideoFileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_video_message is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/sb_view_open_channel_file_video_message_component_0".equals(tag)) {
          // Number 53 builds MyMessageBindingImpl for the open channel video component layout. As
          // elsewhere, the class is fixed by this case alone, not by its name.
          return new MyMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_video_message_component is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/sb_view_open_channel_ogtag_0".equals(tag)) {
          return new RoundCornerTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_ogtag is invalid. Received: " + tag);
      }
      case  55: {
        // Number 55 is the view layout sb_view_open_channel_settings, distinct from number 7, the
        // fragment layout sb_fragment_open_channel_settings. The two tags differ only in the
        // fragment or view segment, and each must pass its own case.
        if ("layout/sb_view_open_channel_settings_0".equals(tag)) {
          return new ChannelCoverContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_settings is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/sb_view_open_channel_user_message_0".equals(tag)) {
          return new OpenChannelUserMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_user_message is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/sb_view_open_channel_user_message_component_0".equals(tag)) {
          return new MessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_user_message_component is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/sb_view_other_file_image_message_0".equals(tag)) {
          return new OtherImageFileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_image_message is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/sb_view_other_file_image_message_component_0".equals(tag)) {
          return new ReactionMessageFullBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_image_message_component is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/sb_view_other_file_message_0".equals(tag)) {
          return new OtherFileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_message is invalid. Received: " + tag);
      }
      case  61: {
        // Number 61 builds EmojiReactionListBindingImpl for the other-user file component.
        // Changing either side of this pairing changes which binding the runtime receives for that
        // layout.
        if ("layout/sb_view_other_file_message_component_0".equals(tag)) {
          return new EmojiReactionListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_message_component is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/sb_view_other_file_video_message_0".equals(tag)) {
          return new VideoMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_video_message is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/sb_view_other_file_video_message_component_0".equals(tag)) {
          return new ReactionMessageLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_video_message_component is invalid. Received: " + tag);
      }
      case  64: {
        // The other-user message layouts mirror the my-message ones at 43 and 44. They are
        // separate numbers with separate tags, so a view from one layout cannot satisfy the
        // other's case.
        if ("layout/sb_view_other_user_message_0".equals(tag)) {
          return new ViewOtherUserMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_user_message is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/sb_view_other_user_message_component_0".equals(tag)) {
          return new ViewOtherUserMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_user_message_component is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/sb_view_search_bar_0".equals(tag)) {
          return new ViewSearchBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_search_bar is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/sb_view_search_result_preview_0".equals(tag)) {
          return new ViewSearchResultPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_search_result_preview is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/sb_view_select_channel_type_0".equals(tag)) {
          return new ViewSelectChannelTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_select_channel_type is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/sb_view_single_menu_item_0".equals(tag)) {
          return new ViewSingleMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_single_menu_item is invalid. Received: " + tag);
      }
      case  70: {
        // Numbers 66 to 76 are standalone view layouts. They follow the same rule: one exact tag,
        // one class, and an exception otherwise.
        if ("layout/sb_view_status_frame_0".equals(tag)) {
          return new ViewStatusFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_status_frame is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/sb_view_time_line_message_0".equals(tag)) {
          return new ViewTimeLineMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_time_line_message is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/sb_view_time_line_message_component_0".equals(tag)) {
          return new ViewTimeLineMessageComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_time_line_message_component is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/sb_view_toast_0".equals(tag)) {
          return new ViewToastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_toast is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/sb_view_user_list_item_0".equals(tag)) {
          return new ViewUserListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_list_item is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/sb_view_user_preview_0".equals(tag)) {
          return new ViewUserPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_preview is invalid. Received: " + tag);
      }
      // This is the highest number in the table. A new layout needs a case after this one as well
      // as its put, or it will fall through to return null.
      case  76: {
        if ("layout/sb_view_user_profile_0".equals(tag)) {
          return new ViewUserProfileBinding(component, view);
        }
        // The exception names sb_view_user_profile and echoes the received tag, so a wrong
        // inflation source shows up in the message.
        throw new IllegalArgumentException("The tag for sb_view_user_profile is invalid. Received: " + tag);
      }
    }
    // Reached for numbers 77 to 100, none of which are in the table now. This happens only if a
    // put is added without its matching case.
    return null;
  }
}

/*
 * Holds int identifiers for layout entries as public static final fields, following the same
 * pattern as the drawable constants in this package. Its values form a separate, higher range that
 * starts at 2131492864, above the largest drawable value of 2131230984, so numbers from the two
 * classes never coincide. They are compile-time constants and are inlined into callers.
 */
package c.b;

public final class layout
{
  
  /**
   * This starts a run that rises by one per field up to 2131492891 at abc_tooltip.
   */
  public final static int abc_action_bar_title_item = 2131492864;

  public final static int abc_action_bar_up_container = 2131492865;

  public final static int abc_action_menu_item_layout = 2131492866;

  public final static int abc_action_menu_layout = 2131492867;

  public final static int abc_action_mode_bar = 2131492868;

  public final static int abc_action_mode_close_item_material = 2131492869;

  public final static int abc_activity_chooser_view = 2131492870;

  public final static int abc_activity_chooser_view_list_item = 2131492871;

  public final static int abc_alert_dialog_button_bar_material = 2131492872;

  public final static int abc_alert_dialog_material = 2131492873;

  public final static int abc_alert_dialog_title_material = 2131492874;

  public final static int abc_cascading_menu_item_layout = 2131492875;

  public final static int abc_dialog_title_material = 2131492876;

  public final static int abc_expanded_menu_layout = 2131492877;

  public final static int abc_list_menu_item_checkbox = 2131492878;

  public final static int abc_list_menu_item_icon = 2131492879;

  public final static int abc_list_menu_item_layout = 2131492880;

  public final static int abc_list_menu_item_radio = 2131492881;

  public final static int abc_popup_menu_header_item_layout = 2131492882;

  public final static int abc_popup_menu_item_layout = 2131492883;

  public final static int abc_screen_content_include = 2131492884;

  public final static int abc_screen_simple = 2131492885;

  public final static int abc_screen_simple_overlay_action_mode = 2131492886;

  public final static int abc_screen_toolbar = 2131492887;

  public final static int abc_search_dropdown_item_icons_2line = 2131492888;

  public final static int abc_search_view = 2131492889;

  public final static int abc_select_dialog_material = 2131492890;

  public final static int abc_tooltip = 2131492891;

  /**
   * The values jump from 2131492891 to 2131492918; no field here owns the numbers in between.
   */
  public final static int custom_dialog = 2131492918;

  /**
   * More gaps follow: 2131492918 jumps to 2131492994 here, the next field holds 2131492995, and
   * the one after jumps to 2131493002.
   */
  public final static int notification_action = 2131492994;

  public final static int notification_action_tombstone = 2131492995;

  public final static int notification_template_custom_big = 2131493002;

  public final static int notification_template_icon_group = 2131493003;

  /**
   * The values skip from 2131493003 to 2131493007, leaving three values unused in this class.
   */
  public final static int notification_template_part_chronometer = 2131493007;

  public final static int notification_template_part_time = 2131493008;

  public final static int select_dialog_item_material = 2131493009;

  public final static int select_dialog_multichoice_material = 2131493010;

  public final static int select_dialog_singlechoice_material = 2131493011;

  /**
   * This skips 2131493012 after 2131493011 and is the last and largest value in the class.
   */
  public final static int support_simple_spinner_dropdown_item = 2131493013;

  /**
   * As with the drawable constants, instances carry no state; read the fields through the class
   * name.
   */
  public layout()
  {
  }
}

/*
 * Turns Android layout resource ids into view-binding objects for thirty layouts and maps layout
 * tags back to resource ids. A call to getDataBinder first translates the resource id into a local
 * number from 1 to 30 through INTERNAL_LAYOUT_ID_LOOKUP. It then reads the root view's tag and
 * builds the binding class for that number only when the tag matches the expected string.
 * getLayoutId runs the reverse path through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. collectDependencies hands back two further library mappers. The lookup tables are
 * static and filled once in class initializers, so every instance shares them and none changes
 * them afterwards.
 */
package com.tencent.qcloud.tim.demo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qcloud.tim.demo.databinding.ActivityBankCardBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityBillBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityChooseAvatarBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityChooseServerBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityGroupRedPacketBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityRechargeBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityRechargeListBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityRedPacketDetailBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivitySingleRedPacketBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivitySplashBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityWealthBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityWebviewBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ActivityWithdrawBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.FragWebviewBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemBankCardBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemBillBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemDefaultAvatarBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemDiscoveryBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeAmountBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeChannelBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeRecordBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeResultBankCardBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ItemRedPacketReceiverBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.LayoutPopupCardModifyPwdBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.LayoutRegisterStepOneBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.LayoutRegisterStepTwoBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.LoginForDevActivityBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.NavigationFragmentBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.ProfileFragmentBindingImpl;
import com.tencent.qcloud.tim.demo.databinding.RegisterActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tables below must stay in step: a layout added here needs a local constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case with its tag string, and a matching
 * InnerLayoutIdLookup key, or one direction of the mapping will miss it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 30 with no gaps or repeats, and none is 0.
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as "not one of
   * ours", so a constant of 0 would make its layout unreachable.
   */
  private final static int LAYOUT_ACTIVITYBANKCARD = 1;

  private final static int LAYOUT_ACTIVITYBILL = 2;

  private final static int LAYOUT_ACTIVITYCHOOSEAVATAR = 3;

  private final static int LAYOUT_ACTIVITYCHOOSESERVER = 4;

  private final static int LAYOUT_ACTIVITYGROUPREDPACKET = 5;

  private final static int LAYOUT_ACTIVITYRECHARGE = 6;

  private final static int LAYOUT_ACTIVITYRECHARGELIST = 7;

  private final static int LAYOUT_ACTIVITYREDPACKETDETAIL = 8;

  private final static int LAYOUT_ACTIVITYSINGLEREDPACKET = 9;

  private final static int LAYOUT_ACTIVITYSPLASH = 10;

  private final static int LAYOUT_ACTIVITYWEALTH = 11;

  private final static int LAYOUT_ACTIVITYWEBVIEW = 12;

  private final static int LAYOUT_ACTIVITYWITHDRAW = 13;

  private final static int LAYOUT_FRAGWEBVIEW = 14;

  private final static int LAYOUT_ITEMBANKCARD = 15;

  private final static int LAYOUT_ITEMBILL = 16;

  private final static int LAYOUT_ITEMDEFAULTAVATAR = 17;

  private final static int LAYOUT_ITEMDISCOVERY = 18;

  private final static int LAYOUT_ITEMRECHARGEAMOUNT = 19;

  private final static int LAYOUT_ITEMRECHARGECHANNEL = 20;

  private final static int LAYOUT_ITEMRECHARGERECORD = 21;

  private final static int LAYOUT_ITEMRECHARGERESULTBANKCARD = 22;

  private final static int LAYOUT_ITEMREDPACKETRECEIVER = 23;

  private final static int LAYOUT_LAYOUTPOPUPCARDMODIFYPWD = 24;

  private final static int LAYOUT_LAYOUTREGISTERSTEPONE = 25;

  private final static int LAYOUT_LAYOUTREGISTERSTEPTWO = 26;

  private final static int LAYOUT_LOGINFORDEVACTIVITY = 27;

  private final static int LAYOUT_NAVIGATIONFRAGMENT = 28;

  private final static int LAYOUT_PROFILEFRAGMENT = 29;

  private final static int LAYOUT_REGISTERACTIVITY = 30;

  /**
   * Keyed by resource id and holding a local number. The capacity of 30 matches the thirty entries
   * put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Runs once when the class is initialised, before any getDataBinder call can read the table. A
    // resource id left out here makes getDataBinder return null for that layout even though a
    // switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bank_card, LAYOUT_ACTIVITYBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bill, LAYOUT_ACTIVITYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_avatar, LAYOUT_ACTIVITYCHOOSEAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_server, LAYOUT_ACTIVITYCHOOSESERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_red_packet, LAYOUT_ACTIVITYGROUPREDPACKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge_list, LAYOUT_ACTIVITYRECHARGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_red_packet_detail, LAYOUT_ACTIVITYREDPACKETDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_red_packet, LAYOUT_ACTIVITYSINGLEREDPACKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wealth, LAYOUT_ACTIVITYWEALTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_withdraw, LAYOUT_ACTIVITYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_webview, LAYOUT_FRAGWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bank_card, LAYOUT_ITEMBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bill, LAYOUT_ITEMBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_default_avatar, LAYOUT_ITEMDEFAULTAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discovery, LAYOUT_ITEMDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recharge_amount, LAYOUT_ITEMRECHARGEAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recharge_channel, LAYOUT_ITEMRECHARGECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recharge_record, LAYOUT_ITEMRECHARGERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recharge_result_bank_card, LAYOUT_ITEMRECHARGERESULTBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_red_packet_receiver, LAYOUT_ITEMREDPACKETRECEIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_popup_card_modify_pwd, LAYOUT_LAYOUTPOPUPCARDMODIFYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_register_step_one, LAYOUT_LAYOUTREGISTERSTEPONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_register_step_two, LAYOUT_LAYOUTREGISTERSTEPTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_for_dev_activity, LAYOUT_LOGINFORDEVACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_fragment, LAYOUT_NAVIGATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_fragment, LAYOUT_PROFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.register_activity, LAYOUT_REGISTERACTIVITY);
  }

  /**
   * Single-root lookup. Example: passing R.layout.activity_bill gives local number 2, which
   * selects the LAYOUT_ACTIVITYBILL case. A root tag equal to "layout/activity_bill_0" then yields
   * an ActivityBillBindingImpl built from component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0 here, not as an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts owned by this mapper go past this point. Any other id skips the tag read
    // entirely and falls through to the null return.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so a view from a foreign layout may be
      // untagged without causing an error.
      final Object tag = view.getTag();
      // Every known layout requires a tagged root. A null tag fails with a RuntimeException here,
      // before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with a single literal string. The comparison calls equals on
      // the literal, so a tag of any type, including a non-String, just fails the match rather
      // than throwing a ClassCastException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBANKCARD: {
          // The expected tag is "layout/" plus the layout name plus "_0", the same key that
          // InnerLayoutIdLookup uses for this layout.
          if ("layout/activity_bank_card_0".equals(tag)) {
            return new ActivityBankCardBindingImpl(component, view);
          }
          // A known layout whose root carries a different tag is an error, not a null result. The
          // message names the layout and echoes the received tag.
          throw new IllegalArgumentException("The tag for activity_bank_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBILL: {
          if ("layout/activity_bill_0".equals(tag)) {
            return new ActivityBillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSEAVATAR: {
          if ("layout/activity_choose_avatar_0".equals(tag)) {
            return new ActivityChooseAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSESERVER: {
          if ("layout/activity_choose_server_0".equals(tag)) {
            return new ActivityChooseServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_server is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPREDPACKET: {
          if ("layout/activity_group_red_packet_0".equals(tag)) {
            return new ActivityGroupRedPacketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_red_packet is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGELIST: {
          if ("layout/activity_recharge_list_0".equals(tag)) {
            return new ActivityRechargeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREDPACKETDETAIL: {
          if ("layout/activity_red_packet_detail_0".equals(tag)) {
            return new ActivityRedPacketDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_red_packet_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEREDPACKET: {
          if ("layout/activity_single_red_packet_0".equals(tag)) {
            return new ActivitySingleRedPacketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_single_red_packet is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEALTH: {
          if ("layout/activity_wealth_0".equals(tag)) {
            return new ActivityWealthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wealth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWITHDRAW: {
          if ("layout/activity_withdraw_0".equals(tag)) {
            return new ActivityWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
        }
        // Example: R.layout.frag_webview maps to 14, and only the tag "layout/frag_webview_0"
        // builds a FragWebviewBindingImpl.
        case  LAYOUT_FRAGWEBVIEW: {
          if ("layout/frag_webview_0".equals(tag)) {
            return new FragWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBANKCARD: {
          if ("layout/item_bank_card_0".equals(tag)) {
            return new ItemBankCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bank_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBILL: {
          if ("layout/item_bill_0".equals(tag)) {
            return new ItemBillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEFAULTAVATAR: {
          if ("layout/item_default_avatar_0".equals(tag)) {
            return new ItemDefaultAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_default_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISCOVERY: {
          if ("layout/item_discovery_0".equals(tag)) {
            return new ItemDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECHARGEAMOUNT: {
          if ("layout/item_recharge_amount_0".equals(tag)) {
            return new ItemRechargeAmountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recharge_amount is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECHARGECHANNEL: {
          if ("layout/item_recharge_channel_0".equals(tag)) {
            return new ItemRechargeChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recharge_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECHARGERECORD: {
          if ("layout/item_recharge_record_0".equals(tag)) {
            return new ItemRechargeRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recharge_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECHARGERESULTBANKCARD: {
          if ("layout/item_recharge_result_bank_card_0".equals(tag)) {
            return new ItemRechargeResultBankCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recharge_result_bank_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREDPACKETRECEIVER: {
          if ("layout/item_red_packet_receiver_0".equals(tag)) {
            return new ItemRedPacketReceiverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_red_packet_receiver is invalid. Received: " + tag);
        }
        // Example: R.layout.layout_popup_card_modify_pwd maps to 24, and the tag
        // "layout/layout_popup_card_modify_pwd_0" builds a LayoutPopupCardModifyPwdBindingImpl.
        case  LAYOUT_LAYOUTPOPUPCARDMODIFYPWD: {
          if ("layout/layout_popup_card_modify_pwd_0".equals(tag)) {
            return new LayoutPopupCardModifyPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_popup_card_modify_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREGISTERSTEPONE: {
          if ("layout/layout_register_step_one_0".equals(tag)) {
            return new LayoutRegisterStepOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_register_step_one is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREGISTERSTEPTWO: {
          if ("layout/layout_register_step_two_0".equals(tag)) {
            return new LayoutRegisterStepTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_register_step_two is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINFORDEVACTIVITY: {
          if ("layout/login_for_dev_activity_0".equals(tag)) {
            return new LoginForDevActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_for_dev_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONFRAGMENT: {
          if ("layout/navigation_fragment_0".equals(tag)) {
            return new NavigationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEFRAGMENT: {
          if ("layout/profile_fragment_0".equals(tag)) {
            return new ProfileFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment is invalid. Received: " + tag);
        }
        // The last case, local number 30. Every number from 1 to 30 has its own case, so the
        // switch has no default branch and can only end by returning or throwing.
        case  LAYOUT_REGISTERACTIVITY: {
          if ("layout/register_activity_0".equals(tag)) {
            return new RegisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every case of
    // the switch either returns or throws.
    return null;
  }

  /**
   * Multi-root overload. For the layouts in this table it only validates the tag of the first view
   * and then returns null; no case builds a binding from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted, so views[0] below is
    // always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same 0-means-unknown rule as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The tags of any later views in the array are never
      // read.
      final Object tag = views[0].getTag();
      // As in the single-view overload, a known layout with an untagged first view fails with a
      // RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unknown layouts, empty input, and known layouts whose first view has a tag.
    return null;
  }

  /**
   * The reverse of the tag checks in getDataBinder. For example, "layout/item_bill_0" returns
   * R.layout.item_bill, and feeding that id back into getDataBinder reaches the LAYOUT_ITEMBILL
   * case.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. The first access to InnerLayoutIdLookup, and
    // so its initialisation, happens only for non-null tags.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup runs its static block, so the reverse table is built
    // lazily on the first lookup, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag not in the map returns 0, the same "not found" value that getDataBinder gets from
    // SparseIntArray for an unknown id. The null check prevents a NullPointerException when the
    // Integer is unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a local binding-variable id into its name through InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for absent keys, so any id other than 0 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers that handle layouts this one does not own.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, with capacity 2 for the two mappers added below. Callers
    // may modify it without affecting later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Each call also creates new mapper instances rather than reusing shared ones.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so that its static table is built only when convertBrIdToString first
   * touches it.
   */
  private static class InnerBrLookup {
    /**
     * Holds one entry, so the capacity is 1.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only name in the table. convertBrIdToString(0) returns "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-resource-id table. JVM class initialisation makes the first access from
   * getLayoutId fill it exactly once, even when several threads call at the same time.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Thirty entries, matching INTERNAL_LAYOUT_ID_LOOKUP. Each key is the tag string that
     * getDataBinder accepts for the same layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Keys must match the switch literals character for character. If a tag here and its case
      // literal differ, getLayoutId and getDataBinder will disagree about that layout.
      sKeys.put("layout/activity_bank_card_0", R.layout.activity_bank_card);
      sKeys.put("layout/activity_bill_0", R.layout.activity_bill);
      sKeys.put("layout/activity_choose_avatar_0", R.layout.activity_choose_avatar);
      sKeys.put("layout/activity_choose_server_0", R.layout.activity_choose_server);
      sKeys.put("layout/activity_group_red_packet_0", R.layout.activity_group_red_packet);
      sKeys.put("layout/activity_recharge_0", R.layout.activity_recharge);
      sKeys.put("layout/activity_recharge_list_0", R.layout.activity_recharge_list);
      sKeys.put("layout/activity_red_packet_detail_0", R.layout.activity_red_packet_detail);
      sKeys.put("layout/activity_single_red_packet_0", R.layout.activity_single_red_packet);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_wealth_0", R.layout.activity_wealth);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/activity_withdraw_0", R.layout.activity_withdraw);
      sKeys.put("layout/frag_webview_0", R.layout.frag_webview);
      sKeys.put("layout/item_bank_card_0", R.layout.item_bank_card);
      sKeys.put("layout/item_bill_0", R.layout.item_bill);
      sKeys.put("layout/item_default_avatar_0", R.layout.item_default_avatar);
      sKeys.put("layout/item_discovery_0", R.layout.item_discovery);
      sKeys.put("layout/item_recharge_amount_0", R.layout.item_recharge_amount);
      sKeys.put("layout/item_recharge_channel_0", R.layout.item_recharge_channel);
      sKeys.put("layout/item_recharge_record_0", R.layout.item_recharge_record);
      sKeys.put("layout/item_recharge_result_bank_card_0", R.layout.item_recharge_result_bank_card);
      sKeys.put("layout/item_red_packet_receiver_0", R.layout.item_red_packet_receiver);
      sKeys.put("layout/layout_popup_card_modify_pwd_0", R.layout.layout_popup_card_modify_pwd);
      sKeys.put("layout/layout_register_step_one_0", R.layout.layout_register_step_one);
      sKeys.put("layout/layout_register_step_two_0", R.layout.layout_register_step_two);
      sKeys.put("layout/login_for_dev_activity_0", R.layout.login_for_dev_activity);
      sKeys.put("layout/navigation_fragment_0", R.layout.navigation_fragment);
      sKeys.put("layout/profile_fragment_0", R.layout.profile_fragment);
      // Last of the thirty keys. "layout/register_activity_0" maps to R.layout.register_activity,
      // which INTERNAL_LAYOUT_ID_LOOKUP sends to local number 30.
      sKeys.put("layout/register_activity_0", R.layout.register_activity);
    }
  }
}

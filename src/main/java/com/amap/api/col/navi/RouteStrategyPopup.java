/*
 * Builds a full-screen navigation settings popup and keeps its controls, the stored preferences
 * and the live navigator in step. The constructor picks theme resources, inflates the layout and
 * wires each control group through an init method. Then restoreSettings loads stored values into
 * the controls, and applyMotoStyle runs last because it reads the restored tab 1 state. Most click
 * handlers follow one path: update the selection, persist through NaviPrefs, in some cases push
 * the value to the AMapNavi singleton, then notify the optional StrategyListener. A static counter
 * shared by all instances is reset to 10 on each touch and broadcast change.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.view.nightmode.NightMode;
import com.amap.api.navi.view.nightmode.NightModeCheckBox;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeRadioButton;
import com.amap.api.navi.view.nightmode.NightModeRadioImageView;
import com.amap.api.navi.view.nightmode.NightModeTextView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Popup window holding route preference tabs, broadcast mode, day/night style, map direction,
 * scale, road condition and call/music settings; it also acts as a NightMode target, passing night
 * styling down to its inflated views.
 */
public final class RouteStrategyPopup extends PopupWindow implements NightMode {
   /**
    * Theme drawables and colors from here on are filled only by the apply*Theme methods, which
    * applyTheme calls only when night mode is disabled, so with night mode enabled they stay
    * unset.
    */
   private Drawable mAvoidFeeIcon;
   private Drawable mAvoidFeePressIcon;
   private Drawable mAvoidHighwayIcon;
   private Drawable mAvoidHighwayPressIcon;

   private Drawable mAvoidJamIcon;
   private Drawable mAvoidJamPressIcon;
   private NightModeTextView mAutoModeText;
   private NightModeRadioButton mBroadcastCenter;
   private RadioGroup mBroadcastGroup;
   private NightModeLinearLayout mBroadcastLayout;
   private NightModeRadioButton mBroadcastLeft;
   private NightModeRadioButton mBroadcastRight;
   private int mBgColor;
   private NightModeRadioButton m2dNorthRadio;
   private NightModeRadioButton m3dUpRadio;
   private NightModeCheckBox mCallChangeCheck;
   private Context mContext;
   private NightModeTextView mDayModeText;

   /**
    * Fixed at construction; when true it shows the broadcast, mode, day/night and road condition
    * sections, and it is the only case where processNightMode restyles views.
    */
   private boolean mNightModeEnabled;
   private Drawable mHighwayPreferredIcon;
   private Drawable mHighwayPreferredPressIcon;
   private Drawable mIconDay;

   /**
    * Tab 1 icons for the motorcycle style: the selected icon is used when tab 1 is on, the day
    * icon otherwise.
    */
   private Drawable mIconSelected;
   private NightModeRadioButton mMusicMode1Radio;
   private NightModeRadioButton mMusicMode2Radio;
   private NightModeTextView mNightModeText;
   private NightModeCheckBox mScaleAutoCheck;
   private NightModeImageView mTab1Image;
   private NightModeLinearLayout mTab1Layout;
   private NightModeImageView mTab2Image;
   private NightModeLinearLayout mTab2Layout;
   private NightModeImageView mTab3Image;
   private NightModeLinearLayout mTab3Layout;
   private NightModeImageView mTab4Image;
   private NightModeLinearLayout mTab4Layout;
   /**
    * Selection state of the four strategy tabs; in car mode tab 4 excludes tabs 2 and 3, in
    * motorcycle mode exactly one tab is on after any click.
    */
   private boolean mTab1On;
   private Drawable mTabBg;
   private Drawable mTabBgPressed;
   private NightModeTextView mTab1Text;
   private NightModeTextView mTab2Text;
   private NightModeTextView mTab3Text;
   private NightModeTextView mTab4Text;
   private boolean mTab2On;
   private boolean mTab3On;
   private boolean mTab4On;
   private NightModeRadioImageView mEagleImage;
   private NightModeRadioImageView mTmcImage;
   private int mTextColor;
   private NightModeLinearLayout mDayNightLayout;
   private NightModeLinearLayout mModeLayout;
   /**
    * Optional callback target; every notification is guarded by a null check, so with no listener
    * set the settings are still saved and applied.
    */
   private RouteStrategyPopup.StrategyListener mListener;
   private Resources mResources;
   private NightModeLinearLayout mRootLayout;
   private NightModeLinearLayout mStrategyLayout;
   private ViewGroup mRoadConditionGroup;
   /**
    * Static, so one value is shared by every popup instance; set back to 10 by resetCounter and
    * lowered only through decrementCounter.
    */
   private static int sRefreshCounter = 10;

   public RouteStrategyPopup(Context context, boolean nightModeEnabled) {
      this.mContext = context;
      this.mResources = ResourcesUtil.getResources(context);
      this.mNightModeEnabled = nightModeEnabled;
      // Theme resources are chosen before inflation; this reads only mNightModeEnabled and
      // ResourcesUtil.themeResId, so it does not need any view yet.
      this.applyTheme();
      // Every touch inside the popup resets the shared counter; returning false lets the popup
      // handle the touch as usual.
      this.setTouchInterceptor(new View.OnTouchListener() {
         public final boolean onTouch(View view, MotionEvent event) {
            RouteStrategyPopup.resetCounter();
            return false;
         }
      });
      this.mRootLayout = (NightModeLinearLayout)ResourcesUtil.inflate(context, R.layout.amap_navi_lbs_route_foot_layout_strategy, null);
      this.mStrategyLayout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navi_sdk_layout_strategy);
      this.mBroadcastLayout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navi_sdk_rly_broadcast);
      this.mModeLayout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navigation_mode_view);
      this.mDayNightLayout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navigation_dayNight_mode);
      this.mIconSelected = this.mResources.getDrawable(R.drawable.amap_default_navi_setting_motor_default_light_selected);
      this.mIconDay = this.mResources.getDrawable(R.drawable.amap_default_navi_setting_motor_default_light_day);
      // The music section is shown only when the page enables voice assist and night mode is on;
      // otherwise it keeps the visibility the layout gives it.
      if (AmapNaviPage.getInstance().showVoiceAssistEnable() && this.mNightModeEnabled) {
         this.mRootLayout.findViewById(R.id.navi_music_mode_view).setVisibility(View.VISIBLE);
      }

      this.mBroadcastLayout.setVisibility(this.mNightModeEnabled ? View.VISIBLE : View.GONE);
      this.mModeLayout.setVisibility(this.mNightModeEnabled ? View.VISIBLE : View.GONE);
      this.mDayNightLayout.setVisibility(this.mNightModeEnabled ? View.VISIBLE : View.GONE);
      ((Button)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_complete)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            try {
               // Dismiss errors are only printed, so a failing dismiss does not crash the click
               // handler.
               RouteStrategyPopup.this.dismiss();
            } catch (Throwable e) {
               e.printStackTrace();
            }

         }
      });
      // The init calls assign the view fields that restoreSettings reads, so they must all run
      // before it; restoreSettings would fail on unassigned views otherwise.
      this.initBroadcastViews();
      this.initStrategyTabs();
      this.initDayNightViews();
      this.initDirectionViews();
      this.bindScaleAutoCheck();
      this.initCallAndMusicViews();
      // Runs while mListener is still null, so restoring the broadcast mode saves and applies it
      // to the navigator but notifies no listener.
      this.restoreSettings(this.mContext);
      this.setContentView(this.mRootLayout);
      this.initRoadConditionViews();
      // Width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
      this.setHeight(-1);
      this.setWidth(-1);
      this.setFocusable(true);
      // Focusable plus outside-touchable lets a touch outside the content dismiss the popup.
      this.setOutsideTouchable(true);
      this.setBackgroundDrawable(new ColorDrawable(-1342177280));
      // Placed last because it depends on mTab1On, which restoreStrategyTabs sets inside
      // restoreSettings.
      this.applyMotoStyle(this.mContext);
   }

   /**
    * Car-mode tab handler: toggles the clicked tab, persists it and updates its selected state;
    * tab 1 is independent, while tab 4 cannot be on together with tab 2 or tab 3.
    */
   private boolean onStrategyTabClicked(int tabId) {
      if(tabId == R.id.navi_sdk_strategy_select_tab1) {
         boolean tab1On = this.mTab1On ^ true;
         this.mTab1On = tab1On;
         NaviPrefs.setStrategyTab1(this.mContext, tab1On);
         this.mTab1Layout.setSelected(this.mTab1On);
      } else if(tabId == R.id.navi_sdk_strategy_select_tab2) {
         boolean tab2On = this.mTab2On ^ true;
         this.mTab2On = tab2On;
         NaviPrefs.setStrategyTab2(this.mContext, tab2On);
         // performClick re-enters the tab listener and toggles tab 4 off through this same method.
         // Example: tab 4 on, user turns tab 2 on; the nested call switches tab 4 off and saves
         // it, and since tab 4 is then off it does not click back, so the recursion stops after
         // one level.
         if(this.mTab2On && this.mTab4On) {
            this.mTab4Layout.performClick();
         }

         this.mTab2Layout.setSelected(this.mTab2On);
      } else if(tabId == R.id.navi_sdk_strategy_select_tab3) {
         boolean tab3On = this.mTab3On ^ true;
         this.mTab3On = tab3On;
         NaviPrefs.setStrategyTab3(this.mContext, tab3On);
         if(this.mTab3On && this.mTab4On) {
            this.mTab4Layout.performClick();
         }

         this.mTab3Layout.setSelected(this.mTab3On);
      } else if(tabId == R.id.navi_sdk_strategy_select_tab4) {
         boolean tab4On = this.mTab4On ^ true;
         this.mTab4On = tab4On;
         NaviPrefs.setStrategyTab4(this.mContext, tab4On);
         // tab 4 cannot be combined with tabs 2 and 3
         if(this.mTab4On && this.mTab3On) {
            this.mTab3Layout.performClick();
         }

         if(this.mTab4On && this.mTab2On) {
            this.mTab2Layout.performClick();
         }

         this.mTab4Layout.setSelected(this.mTab4On);
      }

      // The return value is not read by the shared tab listener.
      return false;
   }

   /**
    * Motorcycle-mode handler that keeps exactly one tab on: tab 1 acts as the default, and tabs 2
    * to 4 are toggles that clear the others when switched on and fall back to tab 1 when switched
    * off.
    */
   private boolean onMotoTabClicked(int tabId) {
      if(tabId == R.id.navi_sdk_strategy_select_tab1) {
         // Clicking tab 1 while it is already on changes nothing and skips persisting.
         if(this.mTab1On) {
            return true;
         }

         this.mTab1On = true;
         this.mTab2On = false;
         this.mTab3On = false;
         this.mTab4On = false;
      } else if(tabId == R.id.navi_sdk_strategy_select_tab2) {
         // Example: tab 2 on and clicked again toggles to off, so tab 1 comes back on and tabs 3
         // and 4 are cleared, giving the state 1 on, 2 to 4 off.
         boolean tab2On = this.mTab2On ^ true;
         this.mTab2On = tab2On;
         if(tab2On) {
            this.mTab1On = false;
         } else {
            this.mTab1On = true;
         }

         this.mTab3On = false;
         this.mTab4On = false;
      } else if(tabId == R.id.navi_sdk_strategy_select_tab3) {
         boolean tab3On = this.mTab3On ^ true;
         this.mTab3On = tab3On;
         if(tab3On) {
            this.mTab1On = false;
         } else {
            this.mTab1On = true;
         }

         this.mTab2On = false;
         this.mTab4On = false;
      } else if(tabId == R.id.navi_sdk_strategy_select_tab4) {
         boolean tab4On = this.mTab4On ^ true;
         this.mTab4On = tab4On;
         if(tab4On) {
            this.mTab1On = false;
         } else {
            this.mTab1On = true;
         }

         this.mTab2On = false;
         this.mTab3On = false;
      }

      // All four motorcycle keys are written on every change, so the stored set always matches the
      // one-tab-on state shown.
      NaviPrefs.setStrategyTab1Moto(this.mContext, this.mTab1On);
      NaviPrefs.setStrategyTab2Moto(this.mContext, this.mTab2On);
      NaviPrefs.setStrategyTab3Moto(this.mContext, this.mTab3On);
      NaviPrefs.setStrategyTab4Moto(this.mContext, this.mTab4On);
      this.mTab1Layout.setSelected(this.mTab1On);
      this.mTab2Layout.setSelected(this.mTab2On);
      this.mTab3Layout.setSelected(this.mTab3On);
      this.mTab4Layout.setSelected(this.mTab4On);
      return true;
   }

   /**
    * Loads the black-theme tab backgrounds, colors and avoid-jam, avoid-fee, avoid-highway and
    * highway-preferred icons in normal and pressed forms.
    */
   private void applyBlackTheme() {
      Resources res = this.mResources;
      this.mTabBg = res.getDrawable(R.drawable.amap_navi_route_select_tab_bg_black);
      res = this.mResources;
      this.mTabBgPressed = res.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed_black);
      this.mBgColor = Color.parseColor("#B4343437");
      this.mTextColor = Color.parseColor("#FF343437");
      this.mAvoidJamIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_black);
      this.mAvoidJamPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_press_black);
      this.mAvoidFeeIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_black);
      this.mAvoidFeePressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_press_black);
      this.mAvoidHighwayIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_black);
      this.mAvoidHighwayPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_press_black);
      this.mHighwayPreferredIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_black);
      this.mHighwayPreferredPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_press_black);
   }

   /**
    * Default-theme counterpart of applyBlackTheme, using the unsuffixed drawables with black
    * background and white text colors.
    */
   private void applyDefaultTheme() {
      Resources res = this.mResources;
      this.mTabBg = res.getDrawable(R.drawable.amap_navi_route_select_tab_bg);
      res = this.mResources;
      this.mTabBgPressed = res.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed);
      this.mBgColor = Color.BLACK;
      this.mTextColor = Color.WHITE;
      this.mAvoidJamIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_jam);
      this.mAvoidJamPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_press);
      this.mAvoidFeeIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_fee);
      this.mAvoidFeePressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_press);
      this.mAvoidHighwayIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_highway);
      this.mAvoidHighwayPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_press);
      this.mHighwayPreferredIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_highway_preferred);
      this.mHighwayPreferredPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_press);
   }

   /**
    * Motorcycle-only restyling of tab 1: sets its day and night selector images, shows the
    * selected or day icon from the restored mTab1On, forces day appearance and replaces its label
    * text.
    */
   private void applyMotoStyle(Context context) {
      if(AmapNaviPage.getInstance().getNaviType() == AmapNaviType.MOTORCYCLE) {
         this.mTab1Image.setDayModeImage(ResourcesUtil.getResources(context).getDrawable(R.drawable.ns_preference_default_moto_selector_day));
         this.mTab1Image.setNightModeImage(ResourcesUtil.getResources(context).getDrawable(R.drawable.ns_preference_default_moto_selector_night));
         NightModeImageView tab1Image = this.mTab1Image;
         Drawable icon;
         if(this.mTab1On) {
            icon = this.mIconSelected;
         } else {
            icon = this.mIconDay;
         }

         tab1Image.setImageDrawable(icon);
         this.mTab1Image.processNightMode(false);
         this.mTab1Text.setText("高德推荐");
      }

   }

   /**
    * With night mode disabled, picks the black or white theme by the global theme id and uses the
    * default theme for any other id; with night mode enabled it loads nothing.
    */
   private void applyTheme() {
      if(!this.mNightModeEnabled) {
         int themeResId = ResourcesUtil.themeResId;
         if(themeResId == R.style.AMapNavTheme_Black) {
            this.applyBlackTheme();
            return;
         }

         if(themeResId == R.style.AMapNavTheme_White) {
            this.applyWhiteTheme();
            return;
         }

         this.applyDefaultTheme();
      }

   }

   /**
    * White-theme counterpart of applyBlackTheme, loading the _white drawables and its own
    * translucent colors.
    */
   private void applyWhiteTheme() {
      this.mBgColor = Color.parseColor("#7F202022");
      this.mTextColor = Color.parseColor("#CC202022");
      Resources res = this.mResources;
      this.mTabBg = res.getDrawable(R.drawable.amap_navi_route_select_tab_bg_white);
      res = this.mResources;
      this.mTabBgPressed = res.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
      this.mAvoidJamIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_white);
      this.mAvoidJamPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_press_white);
      this.mAvoidFeeIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_white);
      this.mAvoidFeePressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_press_white);
      this.mAvoidHighwayIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_white);
      this.mAvoidHighwayPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_press_white);
      this.mHighwayPreferredIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_white);
      this.mHighwayPreferredPressIcon = this.mResources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_press_white);
   }

   /**
    * By the time onClick runs the checkbox has already toggled, so isChecked gives the new value
    * that is saved and reported.
    */
   private void bindScaleAutoCheck() {
      this.mScaleAutoCheck = (NightModeCheckBox)this.mRootLayout.findViewById(R.id.chk_scale_auto_change);
      this.mScaleAutoCheck.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            NaviPrefs.setScaleAutoChange(view.getContext(), RouteStrategyPopup.this.mScaleAutoCheck.isChecked());
            if(RouteStrategyPopup.this.mListener != null) {
               RouteStrategyPopup.this.mListener.onScaleAutoChanged(RouteStrategyPopup.this.mScaleAutoCheck.isChecked());
            }

         }
      });
   }

   /**
    * Gathers the root plus every NightMode view beneath it; the list is rebuilt on each call, so
    * views added later are included.
    */
   private List getNightModeViews() {
      LinkedList views = new LinkedList();
      views.add(this.mRootLayout);
      this.collectNightModeViews(views, this.mRootLayout);
      return views;
   }

   /**
    * Maps each broadcast button to a mode code: left gives 2, center 1, right 3 (the mute mode in
    * setBroadcastMode), and any other id gives -1.
    */
   private void initBroadcastViews() {
      this.mBroadcastGroup = (RadioGroup)this.mRootLayout.findViewById(R.id.navi_sdk_rg_broadcast_model);
      this.mBroadcastLeft = (NightModeRadioButton)this.mRootLayout.findViewById(R.id.navi_sdk_rly_btn_left);
      this.mBroadcastCenter = (NightModeRadioButton)this.mRootLayout.findViewById(R.id.navi_sdk_rly_btn_center);
      this.mBroadcastRight = (NightModeRadioButton)this.mRootLayout.findViewById(R.id.navi_sdk_rly_btn_right);
      android.widget.RadioButton.OnClickListener listener = new android.widget.RadioButton.OnClickListener() {
         public final void onClick(View view) {
            int id = view.getId();
            int mode;
            if(id == R.id.navi_sdk_rly_btn_left) {
               mode = 2;
            } else if(id == R.id.navi_sdk_rly_btn_center) {
               mode = 1;
            } else if(id == R.id.navi_sdk_rly_btn_right) {
               mode = 3;
            } else {
               mode = -1;
            }

            RouteStrategyPopup.this.setBroadcastMode(mode);
         }
      };
      this.mBroadcastLeft.setOnClickListener(listener);
      this.mBroadcastCenter.setOnClickListener(listener);
      this.mBroadcastRight.setOnClickListener(listener);
   }

   /**
    * One listener serves the call checkbox and both music radios, told apart by view id;
    * exceptions from the navigator are printed, not thrown.
    */
   private void initCallAndMusicViews() {
      this.mCallChangeCheck = (NightModeCheckBox)this.mRootLayout.findViewById(R.id.call_change);
      this.mMusicMode1Radio = (NightModeRadioButton)this.mRootLayout.findViewById(R.id.navi_music_mode_1);
      this.mMusicMode2Radio = (NightModeRadioButton)this.mRootLayout.findViewById(R.id.navi_music_mode_2);
      android.widget.RadioButton.OnClickListener listener = new android.widget.RadioButton.OnClickListener() {
         public final void onClick(View view) {
            try {
               AMapNavi navi = AMapNavi.getInstance(view.getContext());
               if(view.getId() == R.id.call_change) {
                  // The checkbox has already toggled when onClick runs, so its checked state is
                  // the new setting passed to the navigator.
                  navi.setListenToVoiceDuringCall(RouteStrategyPopup.this.mCallChangeCheck.isChecked());
                  if(RouteStrategyPopup.this.mListener != null) {
                     RouteStrategyPopup.StrategyListener strategyListener = RouteStrategyPopup.this.mListener;
                  }

                  return;
               }

               int volumeMode;
               boolean isMode2 = false;
               // Any click that is not the call checkbox and not music radio 2 is treated as music
               // radio 1, giving volume mode 0; radio 2 gives 1. The two radios are kept mutually
               // selected.
               if(view.getId() == R.id.navi_music_mode_2) {
                  isMode2 = true;
               }

               if(isMode2) {
                  volumeMode = 1;
               } else {
                  volumeMode = 0;
               }

               RouteStrategyPopup.this.mMusicMode2Radio.setSelected(isMode2);
               RouteStrategyPopup.this.mMusicMode1Radio.setSelected(isMode2 ^ true);
               navi.setControlMusicVolumeMode(volumeMode);
               if(RouteStrategyPopup.this.mListener != null) {
                  RouteStrategyPopup.StrategyListener strategyListener = RouteStrategyPopup.this.mListener;
               }

               return;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      };
      this.mCallChangeCheck.setOnClickListener(listener);
      this.mMusicMode2Radio.setOnClickListener(listener);
      this.mMusicMode1Radio.setOnClickListener(listener);
   }

   private void initDayNightViews() {
      // Starts from AUTO, so a click from an unexpected id still saves and reports AUTO without
      // changing which text is selected.
      android.widget.RadioButton.OnClickListener listener = new android.widget.RadioButton.OnClickListener() {
         public final void onClick(View view) {
            int id = view.getId();
            MapStyle style = MapStyle.AUTO;
            if(id == R.id.navi_sdk_nightmode_select_auto) {
               style = MapStyle.AUTO;
               RouteStrategyPopup.this.mAutoModeText.setSelected(true);
               RouteStrategyPopup.this.mDayModeText.setSelected(false);
               RouteStrategyPopup.this.mNightModeText.setSelected(false);
            } else if(id == R.id.navi_sdk_nightmode_select_day) {
               style = MapStyle.DAY;
               RouteStrategyPopup.this.mAutoModeText.setSelected(false);
               RouteStrategyPopup.this.mDayModeText.setSelected(true);
               RouteStrategyPopup.this.mNightModeText.setSelected(false);
            } else if(id == R.id.navi_sdk_nightmode_select_night) {
               style = MapStyle.NIGHT;
               RouteStrategyPopup.this.mAutoModeText.setSelected(false);
               RouteStrategyPopup.this.mDayModeText.setSelected(false);
               RouteStrategyPopup.this.mNightModeText.setSelected(true);
            }

            // The style is stored as its integer value, the same form restoreDayNightMode compares
            // against.
            NaviPrefs.setDayNightMode(view.getContext(), style.getValue());
            if(RouteStrategyPopup.this.mListener != null) {
               RouteStrategyPopup.this.mListener.onMapStyleChanged(style);
            }

         }
      };
      this.mAutoModeText = (NightModeTextView)this.mRootLayout.findViewById(R.id.navi_sdk_nightmode_select_auto);
      this.mAutoModeText.setOnClickListener(listener);
      this.mDayModeText = (NightModeTextView)this.mRootLayout.findViewById(R.id.navi_sdk_nightmode_select_day);
      this.mDayModeText.setOnClickListener(listener);
      this.mNightModeText = (NightModeTextView)this.mRootLayout.findViewById(R.id.navi_sdk_nightmode_select_night);
      this.mNightModeText.setOnClickListener(listener);
   }

   /**
    * Direction codes: 2 for the 3D heading-up radio and 1 for the 2D north-up radio; both are
    * persisted and reported to the listener.
    */
   private void initDirectionViews() {
      this.m3dUpRadio = (NightModeRadioButton)this.mRootLayout.findViewById(R.id.navigation_3d_up_radio_btn);
      this.m2dNorthRadio = (NightModeRadioButton)this.mRootLayout.findViewById(R.id.navigation_2d_north_radio_btn);
      android.widget.RadioButton.OnClickListener listener = new android.widget.RadioButton.OnClickListener() {
         public final void onClick(View view) {
            // 2 is the fallback, so an unexpected id reports 3D heading-up without changing either
            // radio.
            int directionMode = 2;
            int id = view.getId();
            if(id == R.id.navigation_3d_up_radio_btn) {
               RouteStrategyPopup.this.m3dUpRadio.setSelected(true);
               RouteStrategyPopup.this.m2dNorthRadio.setSelected(false);
            } else {
               if(id == R.id.navigation_2d_north_radio_btn) {
                  RouteStrategyPopup.this.m3dUpRadio.setSelected(false);
                  RouteStrategyPopup.this.m2dNorthRadio.setSelected(true);
                  directionMode = 1;
               } else {
                  directionMode = 2;
               }
            }

            NaviPrefs.setCarDirectionMode(view.getContext(), directionMode);
            if(RouteStrategyPopup.this.mListener != null) {
               RouteStrategyPopup.this.mListener.onDirectionChanged(directionMode);
            }

         }
      };
      this.m3dUpRadio.setOnClickListener(listener);
      this.m2dNorthRadio.setOnClickListener(listener);
   }

   /**
    * Road condition toggle between the traffic image and the eagle map image; eagle map
    * availability is read once here and captured by the listener.
    */
   private void initRoadConditionViews() {
      final boolean eagleMapAvailable = NaviFeatureConfig.isEagleMapAvailable();
      View.OnClickListener listener = new View.OnClickListener() {
         public final void onClick(View view) {
            int id = view.getId();
            boolean eagleSelected = false;
            // The first test is implied by the second, so only a click on the eagle image selects
            // eagle mode; any other id, including the traffic image, selects traffic.
            if(id != R.id.navi_whole_road_condition_tmc && id == R.id.navi_whole_road_condition_eagle) {
               eagleSelected = true;
            }

            RouteStrategyPopup.this.updateRoadConditionView(eagleSelected, eagleMapAvailable);
            NaviPrefs.setShowEagleMapMode(RouteStrategyPopup.this.mContext, eagleSelected);
            if(RouteStrategyPopup.this.mListener != null) {
               RouteStrategyPopup.this.mListener.onEagleModeChanged(eagleSelected);
            }

         }
      };
      this.mRoadConditionGroup = (ViewGroup)this.mRootLayout.findViewById(R.id.navi_whole_road_condition);
      this.mTmcImage = (NightModeRadioImageView)this.mRootLayout.findViewById(R.id.navi_whole_road_condition_tmc);
      this.mTmcImage.setOnClickListener(listener);
      this.mEagleImage = (NightModeRadioImageView)this.mRootLayout.findViewById(R.id.navi_whole_road_condition_eagle);
      this.mEagleImage.setOnClickListener(listener);
      // Starts both images at the 16:9 scale; callers can switch to 16:7 later through
      // setEagleMapScale.
      this.setEagleMapScale(false);
      // Initial selection comes from the stored flag, defaulting to the traffic image when nothing
      // is saved.
      this.updateRoadConditionView(NaviPrefs.getBoolSettingOr(this.mContext, "MUSIC_SHOW_EAGLE_MAP_MODE", false), eagleMapAvailable);
   }

   /**
    * Binds the four tabs to one listener that picks the motorcycle or car handler by the
    * navigation type on each click, so a type change between clicks is honored.
    */
   private void initStrategyTabs() {
      this.mTab1Layout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab1);
      this.mTab2Layout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab2);
      this.mTab3Layout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab3);
      this.mTab4Layout = (NightModeLinearLayout)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab4);
      this.mTab1Image = (NightModeImageView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab1_image);
      this.mTab2Image = (NightModeImageView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab2_image);
      this.mTab3Image = (NightModeImageView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab3_image);
      this.mTab4Image = (NightModeImageView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab4_image);
      this.mTab1Text = (NightModeTextView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab1_text);
      this.mTab2Text = (NightModeTextView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab2_text);
      this.mTab3Text = (NightModeTextView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab3_text);
      this.mTab4Text = (NightModeTextView)this.mRootLayout.findViewById(R.id.navi_sdk_strategy_select_tab4_text);
      View.OnClickListener listener = new View.OnClickListener() {
         public final void onClick(View view) {
            try {
               if(AmapNaviPage.getInstance().getNaviType() == AmapNaviType.MOTORCYCLE) {
                  RouteStrategyPopup.this.onMotoTabClicked(view.getId());
                  return;
               }

               RouteStrategyPopup.this.onStrategyTabClicked(view.getId());
            } catch (Throwable e) {
               e.printStackTrace();
            }

         }
      };
      this.mTab1Layout.setOnClickListener(listener);
      this.mTab2Layout.setOnClickListener(listener);
      this.mTab3Layout.setOnClickListener(listener);
      this.mTab4Layout.setOnClickListener(listener);
      // When the page hides the preference tabs, the broadcast section's top margin is zeroed so
      // it moves up into the freed space; the cast relies on its parent being a LinearLayout.
      if(!AmapNaviPage.getInstance().isShowRouteStrategyPreferenceView()) {
         this.mStrategyLayout.setVisibility(View.GONE);
         LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.mBroadcastLayout.getLayoutParams();
         layoutParams.topMargin = 0;
         this.mBroadcastLayout.setLayoutParams(layoutParams);
      }

      // Without night mode, every tab layout, image and text is forced to its day look once here,
      // since processNightMode will not restyle them later.
      if(!this.mNightModeEnabled) {
         this.mTab1Layout.processNightMode(false);
         this.mTab1Image.processNightMode(false);
         this.mTab1Text.processNightMode(false);
         this.mTab2Layout.processNightMode(false);
         this.mTab2Image.processNightMode(false);
         this.mTab2Text.processNightMode(false);
         this.mTab3Layout.processNightMode(false);
         this.mTab3Image.processNightMode(false);
         this.mTab3Text.processNightMode(false);
         this.mTab4Layout.processNightMode(false);
         this.mTab4Image.processNightMode(false);
         this.mTab4Text.processNightMode(false);
      }

   }

   /**
    * The route activity's mute flag takes priority and forces mode 3; otherwise the stored mode is
    * used, defaulting to 2 (the left button).
    */
   private void restoreBroadcastMode() {
      int mode;
      if(AmapRouteActivity.isMuteMode) {
         mode = 3;
      } else {
         mode = NaviPrefs.getIntSetting(this.mContext, "SCALE_BROADCAST_CHANGE", 2);
      }

      this.setBroadcastMode(mode);
   }

   /**
    * Updates only the controls; the call and music values are not pushed to the navigator here. A
    * stored volume mode of 1 selects music radio 2, and any other value selects radio 1.
    */
   private void restoreCallVoiceSettings(Context context) {
      boolean listenDuringCall = NaviPrefs.getBoolSettingOr(context, "LISTEN_TO_VOICE_DURING_CALL", false);
      boolean isMode2;
      if(NaviPrefs.getIntSetting(context, "MUSIC_VOLUME_MODE", 0) == 1) {
         isMode2 = true;
      } else {
         isMode2 = false;
      }

      this.mCallChangeCheck.setChecked(listenDuringCall);
      this.mMusicMode2Radio.setSelected(isMode2);
      this.mMusicMode1Radio.setSelected(isMode2 ^ true);
   }

   /**
    * Stored codes 2 and 1 select the matching radio; any other stored value leaves both radios as
    * inflated.
    */
   private void restoreCarDirection(Context context) {
      int directionMode = NaviPrefs.getIntSetting(context, "CAR_DIRECTION_MODE", 2);
      if(directionMode == 2) {
         this.m3dUpRadio.setSelected(true);
         this.m2dNorthRadio.setSelected(false);
      } else if(directionMode == 1) {
         this.m3dUpRadio.setSelected(false);
         this.m2dNorthRadio.setSelected(true);
      }

   }

   /**
    * Each text is selected only if the stored value equals its style, so an unknown stored value
    * leaves none selected.
    */
   private void restoreDayNightMode(Context context) {
      MapStyle autoStyle = MapStyle.AUTO;
      int dayNightMode = NaviPrefs.getIntSetting(context, "DAY_NIGHT_MODE", autoStyle.getValue());
      this.mAutoModeText.setSelected(dayNightMode == MapStyle.AUTO.getValue());
      this.mDayModeText.setSelected(dayNightMode == MapStyle.DAY.getValue());
      this.mNightModeText.setSelected(dayNightMode == MapStyle.NIGHT.getValue());
   }

   private void restoreScaleAutoChange(Context context) {
      // Defaults to on when nothing is stored; setChecked does not fire the click listener, so
      // restoring neither saves nor notifies.
      boolean scaleAutoChange = NaviPrefs.getBoolSettingOr(context, "SCALE_AUTO_CHANGE", true);
      this.mScaleAutoCheck.setChecked(scaleAutoChange);
   }

   /**
    * Motorcycle mode reads its own keys with tab 1 defaulting to on and the others off; car mode
    * reads the plain keys through getBoolSetting.
    */
   private void restoreStrategyTabs(Context context) {
      boolean tab1On;
      boolean tab2On;
      boolean tab3On;
      boolean tab4On;
      if(AmapNaviPage.getInstance().getNaviType() == AmapNaviType.MOTORCYCLE) {
         this.mTab1On = NaviPrefs.getBoolSettingOr(context, "NAVI_STRATEGY_TAB1_MOTO", true);
         this.mTab1Layout.setSelected(this.mTab1On);
         this.mTab2On = NaviPrefs.getBoolSettingOr(context, "NAVI_STRATEGY_TAB2_MOTO", false);
         this.mTab2Layout.setSelected(this.mTab2On);
         this.mTab3On = NaviPrefs.getBoolSettingOr(context, "NAVI_STRATEGY_TAB3_MOTO", false);
         this.mTab3Layout.setSelected(this.mTab3On);
         this.mTab4On = NaviPrefs.getBoolSettingOr(context, "NAVI_STRATEGY_TAB4_MOTO", false);
         this.mTab4Layout.setSelected(this.mTab4On);
      } else {
         tab1On = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB1");
         this.mTab1On = tab1On;
         this.mTab1Layout.setSelected(tab1On);
         tab2On = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB2");
         this.mTab2On = tab2On;
         this.mTab2Layout.setSelected(tab2On);
         tab3On = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB3");
         this.mTab3On = tab3On;
         this.mTab3Layout.setSelected(tab3On);
         tab4On = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB4");
         this.mTab4On = tab4On;
         this.mTab4Layout.setSelected(tab4On);
      }

   }

   /**
    * Sets the shared counter back to 10; called on every popup touch and every broadcast mode
    * change.
    */
   public static void resetCounter() {
      sRefreshCounter = 10;
   }

   /**
    * Returns the shared counter as lowered by decrementCounter since the last reset.
    */
   public static int getCounter() {
      return sRefreshCounter;
   }

   /**
    * Lowers the shared counter by one with no lower bound; only resetCounter raises it again.
    */
   public static void decrementCounter() {
      --sRefreshCounter;
   }

   /**
    * Applies a broadcast mode to the radio group, preferences, navigator speech and listener; mode
    * 3 means mute, and any failure is printed and ends the update.
    */
   public final void setBroadcastMode(int mode) {
      boolean mute;
      if(mode == 3) {
         mute = true;
      } else {
         mute = false;
      }

      try {
         AMapNavi navi = AMapNavi.getInstance(this.mContext);
         resetCounter();
         // Mute checks the right button and saves only the mute flag, leaving the stored broadcast
         // mode and the navigator's mode untouched, so the previous non-mute mode is still what
         // restoreBroadcastMode reads later.
         if(mode == 3) {
            this.mBroadcastGroup.check(R.id.navi_sdk_rly_btn_right);
         } else {
            RadioGroup group = this.mBroadcastGroup;
            int buttonId;
            // Only 2 maps to the left button; any other value, such as 1 or the -1 from an unknown
            // id, checks the center button but is still saved and passed to the navigator as
            // given.
            if(mode == 2) {
               buttonId = R.id.navi_sdk_rly_btn_left;
            } else {
               buttonId = R.id.navi_sdk_rly_btn_center;
            }

            group.check(buttonId);
            NaviPrefs.setScaleBroadcastChange(this.mContext, mode);
            navi.setBroadcastMode(mode);
         }

         NaviPrefs.setMuteMode(this.mContext, mute);
         // Speech is started or stopped only when the navigator uses its built-in voice.
         if(navi.getIsUseInnerVoice()) {
            if(mute) {
               navi.stopSpeak();
            } else {
               navi.startSpeak();
            }
         }

         if(this.mListener != null) {
            this.mListener.onBroadcastModeChanged(mode);
         }

         FullLinkLog.logWithTag("composite", "broadcast:" + mode);
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Reloads every stored setting into the controls; it reads view fields set by the init methods,
    * so it must run after them.
    */
   public final void restoreSettings(Context context) {
      this.restoreBroadcastMode();
      this.restoreStrategyTabs(context);
      this.restoreDayNightMode(context);
      this.restoreCarDirection(context);
      this.restoreScaleAutoChange(context);
      this.restoreCallVoiceSettings(context);
   }

   /**
    * Switches both road condition images between a 16:7 compact ratio and the 16:9 default; it
    * does nothing until both images are bound.
    */
   public final void setEagleMapScale(boolean compact) {
      if(this.mTmcImage != null && this.mEagleImage != null) {
         if(compact) {
            this.mTmcImage.setScale(16.0F, 7.0F);
            this.mEagleImage.setScale(16.0F, 7.0F);
         } else {
            this.mTmcImage.setScale(16.0F, 9.0F);
            this.mEagleImage.setScale(16.0F, 9.0F);
         }
      }

   }

   /**
    * Replaces any earlier listener; passing null stops notifications while settings are still
    * saved and applied.
    */
   public final void setListener(RouteStrategyPopup.StrategyListener listener) {
      this.mListener = listener;
   }

   /**
    * Shows the road condition section only for driving navigation with night mode enabled and
    * eagle map available; otherwise it is hidden and the selection is not touched. When shown,
    * exactly one of the two images is selected.
    */
   private void updateRoadConditionView(boolean eagleSelected, boolean eagleMapAvailable) {
      if(AmapNaviPage.getInstance().getNaviType() == AmapNaviType.DRIVER && this.mNightModeEnabled && eagleMapAvailable) {
         this.mRoadConditionGroup.setVisibility(View.VISIBLE);
         if(eagleSelected) {
            this.mEagleImage.setSelect(true);
            this.mTmcImage.setSelect(false);
         } else {
            this.mEagleImage.setSelect(false);
            this.mTmcImage.setSelect(true);
         }
      } else {
         this.mRoadConditionGroup.setVisibility(View.GONE);
      }

   }

   /**
    * Depth-first walk in child order; a view that is both NightMode and a ViewGroup is added
    * before its own children.
    */
   private void collectNightModeViews(List views, ViewGroup group) {
      for(int i = 0; i < group.getChildCount(); ++i) {
         View child = group.getChildAt(i);
         if(child instanceof NightMode) {
            views.add(child);
         }

         if(child instanceof ViewGroup) {
            this.collectNightModeViews(views, (ViewGroup)child);
         }
      }

   }

   /**
    * Restyles only when night mode is enabled and the theme is neither black nor white, since
    * those themes keep fixed colors from applyTheme; null entries are skipped.
    */
   public final void processNightMode(boolean isNight) {
      if(this.mNightModeEnabled) {
         int themeResId = ResourcesUtil.themeResId;
         if(themeResId != R.style.AMapNavTheme_Black && themeResId != R.style.AMapNavTheme_White) {
            Iterator iterator = this.getNightModeViews().iterator();

            while(iterator.hasNext()) {
               NightMode mode = (NightMode)iterator.next();
               if(mode != null) {
                  mode.processNightMode(isNight);
               }
            }

         }
      }
   }

   /**
    * Receives each setting change after it has been saved; codes match those used in this class,
    * such as broadcast mode 3 for mute and direction 1 or 2.
    */
   public interface StrategyListener {
      void onBroadcastModeChanged(int mode);

      void onDirectionChanged(int directionMode);

      void onEagleModeChanged(boolean eagleSelected);

      void onMapStyleChanged(MapStyle style);

      void onScaleAutoChanged(boolean scaleAutoChange);
   }
}

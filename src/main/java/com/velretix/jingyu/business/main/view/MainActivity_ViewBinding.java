/*
 * Connects a MainActivity to its inflated layout. The constructor looks up 26 views by id, casts
 * each one to its field's declared type and stores it on the activity. It then gives the clickable
 * ones debouncing listeners that all call the single onViewClicked handler. It keeps its own
 * references to those clickable views so that unbind can detach their listeners after the
 * activity's fields are nulled. The constructor calls the base binding first and unbind calls it
 * last. unbind may run only once: a second call throws.
 */
package com.velretix.jingyu.business.main.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;
import com.velretix.jingyu.view.BannerCirlePlayer;

/**
 * Binds the MainActivity fields to their views and sends the ten clickable views to
 * onViewClicked.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared to null at the start of unbind. A null value marks the binding as already released.
   */
  private MainActivity target;

  /**
   * Kept apart from the activity's field because unbind nulls that field before it removes the
   * listener. The nine view fields below serve the same purpose.
   */
  private View mainPersonIvView;

  private View unloginRlView;

  private View loginedRlView;

  private View hpfQueryBtnView;

  private View refreshImgView;

  private View mainMoreTvView;

  private View mainMoreIvView;

  private View hpfMoneyHideView;

  private View hpfMoneyShowView;

  private View indexTopView;

  /**
   * super runs first, then each view is found in the layout, cast and stored on the target. For
   * clickable views the lookup and the cast are separate steps, so the untyped view can also be
   * kept here for unbind.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field in the exception ButterKnife throws when the id is
    // missing. A layout without this id therefore fails at bind time rather than later with a
    // null.
    target.mainLoctionIv = Utils.findRequiredViewAsType(source, R.id.main_loction_iv, "field 'mainLoctionIv'", ImageView.class);
    target.mainLoctionTv = Utils.findRequiredViewAsType(source, R.id.main_loction_tv, "field 'mainLoctionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_person_iv, "field 'mainPersonIv' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView, so changing the view type in the
    // layout breaks binding here.
    target.mainPersonIv = Utils.castView(view, R.id.main_person_iv, "field 'mainPersonIv'", ImageView.class);
    mainPersonIvView = view;
    // DebouncingOnClickListener drops clicks that come in rapid succession, so a double tap
    // reaches onViewClicked once. onViewClicked tells the ten views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.infoRl = Utils.findRequiredViewAsType(source, R.id.info_rl, "field 'infoRl'", RelativeLayout.class);
    target.hpfMoney = Utils.findRequiredViewAsType(source, R.id.hpf_money, "field 'hpfMoney'", TextView.class);
    // Field and id names differ here: hpfLastupdatedate binds R.id.lastupdatedate, and
    // hpfContinueMonth on the next line binds R.id.continueMonth.
    target.hpfLastupdatedate = Utils.findRequiredViewAsType(source, R.id.lastupdatedate, "field 'hpfLastupdatedate'", TextView.class);
    target.hpfContinueMonth = Utils.findRequiredViewAsType(source, R.id.continueMonth, "field 'hpfContinueMonth'", TextView.class);
    target.homeAdView = Utils.findRequiredViewAsType(source, R.id.home_ad_view, "field 'homeAdView'", BannerCirlePlayer.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.unlogin_rl, "field 'unloginRl' and method 'onViewClicked'");
    target.unloginRl = Utils.castView(view, R.id.unlogin_rl, "field 'unloginRl'", RelativeLayout.class);
    unloginRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logined_rl, "field 'loginedRl' and method 'onViewClicked'");
    target.loginedRl = Utils.castView(view, R.id.logined_rl, "field 'loginedRl'", RelativeLayout.class);
    loginedRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.unLoginCount = Utils.findRequiredViewAsType(source, R.id.unlogin_count, "field 'unLoginCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hpf_query_btn, "field 'hpfQueryBtn' and method 'onViewClicked'");
    target.hpfQueryBtn = Utils.castView(view, R.id.hpf_query_btn, "field 'hpfQueryBtn'", Button.class);
    hpfQueryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.hpfQueryTv = Utils.findRequiredViewAsType(source, R.id.hpf_query_tv, "field 'hpfQueryTv'", TextView.class);
    target.mainInfolistRc = Utils.findRequiredViewAsType(source, R.id.main_infolist_rc, "field 'mainInfolistRc'", RecyclerView.class);
    // The id main_refresh feeds the field refreshImg. Whatever view carries this id in the layout
    // must stay an ImageView.
    view = Utils.findRequiredView(source, R.id.main_refresh, "field 'refreshImg' and method 'onViewClicked'");
    target.refreshImg = Utils.castView(view, R.id.main_refresh, "field 'refreshImg'", ImageView.class);
    refreshImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_more_tv, "field 'mainMoreTv' and method 'onViewClicked'");
    target.mainMoreTv = Utils.castView(view, R.id.main_more_tv, "field 'mainMoreTv'", TextView.class);
    mainMoreTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_more_iv, "field 'mainMoreIv' and method 'onViewClicked'");
    target.mainMoreIv = Utils.castView(view, R.id.main_more_iv, "field 'mainMoreIv'", ImageView.class);
    mainMoreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hpf_money_hide, "field 'hpfMoneyHide' and method 'onViewClicked'");
    target.hpfMoneyHide = Utils.castView(view, R.id.hpf_money_hide, "field 'hpfMoneyHide'", ImageView.class);
    hpfMoneyHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hpf_money_show, "field 'hpfMoneyShow' and method 'onViewClicked'");
    target.hpfMoneyShow = Utils.castView(view, R.id.hpf_money_show, "field 'hpfMoneyShow'", ImageView.class);
    hpfMoneyShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.hpfMoneyTv = Utils.findRequiredViewAsType(source, R.id.hpf_money_tv, "field 'hpfMoneyTv'", TextView.class);
    target.mainBottomLeft = Utils.findRequiredViewAsType(source, R.id.main_bottom_left, "field 'mainBottomLeft'", TextView.class);
    target.mainBottomRight = Utils.findRequiredViewAsType(source, R.id.main_bottom_right, "field 'mainBottomRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.index_top, "field 'indexTop' and method 'onViewClicked'");
    target.indexTop = Utils.castView(view, R.id.index_top, "field 'indexTop'", RelativeLayout.class);
    indexTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Copies target to a local and clears the field before anything else, so a second call throws
   * instead of clearing everything twice. The local keeps the activity reachable for the steps
   * below.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the 26 fields bound in the constructor is nulled here, so a newly bound view
    // needs a matching line.
    target.mainLoctionIv = null;
    target.mainLoctionTv = null;
    target.mainPersonIv = null;
    target.infoRl = null;
    target.hpfMoney = null;
    target.hpfLastupdatedate = null;
    target.hpfContinueMonth = null;
    target.homeAdView = null;
    target.relativeLayout = null;
    target.unloginRl = null;
    target.loginedRl = null;
    target.unLoginCount = null;
    target.hpfQueryBtn = null;
    target.tv = null;
    target.hpfQueryTv = null;
    target.mainInfolistRc = null;
    target.refreshImg = null;
    target.mainMoreTv = null;
    target.mainMoreIv = null;
    target.hpfMoneyHide = null;
    target.hpfMoneyShow = null;
    target.textView = null;
    target.hpfMoneyTv = null;
    target.mainBottomLeft = null;
    target.mainBottomRight = null;
    target.indexTop = null;

    // Each anonymous listener captures target. Removing it before dropping the reference stops
    // taps from reaching the activity after unbind.
    mainPersonIvView.setOnClickListener(null);
    mainPersonIvView = null;
    unloginRlView.setOnClickListener(null);
    unloginRlView = null;
    loginedRlView.setOnClickListener(null);
    loginedRlView = null;
    hpfQueryBtnView.setOnClickListener(null);
    hpfQueryBtnView = null;
    refreshImgView.setOnClickListener(null);
    refreshImgView = null;
    mainMoreTvView.setOnClickListener(null);
    mainMoreTvView = null;
    mainMoreIvView.setOnClickListener(null);
    mainMoreIvView = null;
    hpfMoneyHideView.setOnClickListener(null);
    hpfMoneyHideView = null;
    hpfMoneyShowView.setOnClickListener(null);
    hpfMoneyShowView = null;
    indexTopView.setOnClickListener(null);
    indexTopView = null;

    // The base unbind runs last, mirroring the constructor, which binds the base first.
    super.unbind();
  }
}

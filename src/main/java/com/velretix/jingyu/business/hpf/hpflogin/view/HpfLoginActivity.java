/*
 * Renders a region's login form from field descriptions supplied by the presenter, lets the user
 * switch login tabs and cities, and submits the entered values as a JSON map of argName to text.
 * The presenter drives the screen through the contract callbacks: showLoginForm and addLoginType
 * build the inputs and tabs, and restartFlow records a pageState that onRetry and onBackPressed
 * branch on. onQueryRunning swaps the form for an animated overlay, and onCheckPassed opens
 * HpfDetailActivity and closes this screen. The login button is enabled only while the
 * TextWatcherGroup reports valid input and the agreement box is checked.
 */
package com.velretix.jingyu.business.hpf.hpflogin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.activity.ActivityStack;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.choicecity.view.CityVindicateActivity;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.business.hpf.hpflogin.component.HpfLoginActivityInjector;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.presenter.HpfLoginPresenterImpl;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginBean;
import com.velretix.jingyu.business.main.pojo.JyGjjCentersEntity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.util.StringUtils;
import com.velretix.jingyu.util.TextWatcherGroup;
import com.velretix.jingyu.util.UiUtil;
import com.velretix.jingyu.view.DialogHelper;
import com.velretix.jingyu.view.LinkSpan;
import com.velretix.jingyu.view.LoginInputView;
import com.velretix.jingyu.view.TabTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HpfLoginActivity extends BaseActivity<HpfLoginPresenterImpl> implements HpfLoginContract.View {

    /**
     * Set only when started through launch; null when started through launchForRegion, which puts
     * no entity extra.
     */
    private JyGjjCentersEntity centersEntity;
    /**
     * Region used by every presenter request; starts empty until initViews takes it from the
     * intent extras or from centersEntity.
     */
    private String regionId = "";
    /**
     * Both flags must be true for the login button to be enabled; each listener updates its own
     * flag and then re-evaluates the pair.
     */
    boolean agreementChecked = false;
    boolean inputValid = false;
    private String loginType;
    private List<HpfLoginBean> loginArgs;
    /**
     * Last child visited by collectInputs; it is overwritten on every pass and carries nothing
     * between calls.
     */
    private LoginInputView currentInputView;
    /**
     * Input built for the arg of type "3"; showCaptcha puts new images on it, and its image click
     * asks the presenter for a fresh captcha.
     */
    private LoginInputView captchaView;
    /**
     * Watches each input's EditText and reports overall validity; showLoginForm detaches it from
     * old fields before adding new ones.
     */
    private TextWatcherGroup inputWatcher;
    /**
     * Mirrors the children of loginInput so the keyboard can be hidden on each input; created at
     * the end of initViews, before any listener that reads it can fire.
     */
    List<LoginInputView> inputViews;
    private String initialRegionId = "";
    private String regionName = "";

    /**
     * Starts the screen with a centre entity; initViews reads the entity's status to decide
     * whether to load the login form.
     */
    public static void launch(JyGjjCentersEntity entity, Activity context) {
        Intent intent = new Intent(context, HpfLoginActivity.class);
        intent.putExtra("hpfLoginInfo", entity);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a known region id and name; initViews requests the login data at once
     * when the id is not empty.
     */
    public static void launchForRegion(String regionId, String regionName, Activity context) {
        Intent intent = new Intent(context, HpfLoginActivity.class);
        intent.putExtra("hpfLoginRegionId", regionId);
        intent.putExtra("hpfLoginRegionName", regionName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_loginfund;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        HpfLoginActivityInjector
                .builder()
                .activityModule(activityModule)
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    /**
     * Reads the launch extras, starts loading the login form, and wires the help link, the
     * validity gating, the title buttons and touch-to-dismiss for the keyboard.
     */
    @Override
    protected void initViews() {
        centersEntity = (JyGjjCentersEntity) getIntent().getSerializableExtra("hpfLoginInfo");
        initialRegionId = getIntent().getStringExtra("hpfLoginRegionId");
        regionName = getIntent().getStringExtra("hpfLoginRegionName");
        if (!StringUtils.isEmpty(initialRegionId)) {
            regionId = initialRegionId;
            presenter.requestLoginData(regionId);
        }
        if (!StringUtils.isEmpty(regionName)) {
            mTitleView.setTitle(regionName);
            JingYuApplication.hpfPrefs.putString("hpf_person_region_name", regionName);
        }
        // With an entity, status "1" overrides any region from the extras and loads that region's
        // form; any other status, or a null one, opens CityVindicateActivity instead.
        if (centersEntity != null) {
            String status = centersEntity.getStatus();
            if (!StringUtils.isEmpty(status) && status.equals("1")) {
                regionId = centersEntity.getRegionId();
                regionName = centersEntity.getRegionName();
                presenter.requestLoginData(regionId);
                if (!StringUtils.isEmpty(regionName)) {
                    mTitleView.setTitle(regionName);
                    JingYuApplication.hpfPrefs.putString("hpf_person_region_name", regionName);
                }
            } else {
                // regionName here is whatever the extras gave, which is null under launch because
                // that intent carries no name extra.
                CityVindicateActivity.start(this, regionName);
            }
        }

        loginfundHelp.setText("如何获取公积金账号和查询密码");
        String helpText = loginfundHelp.getText().toString();
        int linkColor = getResources().getColor(R.color.blue_text_agreement);
        SpannableString spannableHelp = new SpannableString(helpText);
        LinkSpan linkSpan = new LinkSpan();
        linkSpan.color = linkColor;
        // Characters 4 up to 14 of the fourteen-character help text, the last ten, are drawn in
        // the link colour; 33 is the value of Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
        spannableHelp.setSpan(linkSpan, 4, 14, 33);
        loginfundHelp.setText(spannableHelp);
        // Example: with every field valid but the box unchecked, the button stays disabled until
        // argeementCb fires with true.
        inputWatcher = new TextWatcherGroup(new TextWatcherGroup.Listener() {
            @Override
            public void onResult(boolean valid) {
                inputValid = valid;
                if (inputValid && agreementChecked) {
                    loginfundBtn.setEnabled(true);
                } else {
                    loginfundBtn.setEnabled(false);
                }
            }
        });
        argeementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
                if (inputValid && agreementChecked) {
                    loginfundBtn.setEnabled(true);
                } else {
                    loginfundBtn.setEnabled(false);
                }
            }
        });
        resetTitle();
        // Switching city opens the search screen and closes the keyboard on each input before
        // logging the event.
        mTitleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitySearchActivity.start(HpfLoginActivity.this);
                for (int i = 0; i < inputViews.size(); ++i) {
                    LoginInputView loginInputView = inputViews.get(i);
                    UiUtil.hideKeyboard(loginInputView.getEditText());
                }
                TCAgent.onEvent(HpfLoginActivity.this, "公积金登录页-切换点击");
            }
        });
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < inputViews.size(); ++i) {
                    LoginInputView loginInputView = inputViews.get(i);
                    UiUtil.hideKeyboard(loginInputView.getEditText());
                }
                TCAgent.onEvent(HpfLoginActivity.this, "公积金登录页-返回按钮点击");
                onBackPressed();
            }
        });
        // Touching the page background moves focus to the container and hides the keyboard;
        // returning false leaves the event unconsumed for other handlers.
        final View loginView = findViewById(R.id.hpf_login_view);
        loginView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                loginView.setFocusable(true);
                loginView.setFocusableInTouchMode(true);
                loginView.requestFocus();
                for (int i = 0; i < inputViews.size(); ++i) {
                    LoginInputView loginInputView = inputViews.get(i);
                    UiUtil.hideKeyboard(loginInputView.getEditText());
                }
                return false;
            }
        });
        inputViews = new ArrayList<>();
    }

    /**
     * Request code 1000 with RESULT_OK resumes the query for the current region; any other result
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            presenter.startQuery(regionId);
        }
    }

    /**
     * Does nothing while the form has no captcha input or when the bitmap is null.
     */
    @Override
    public void showCaptcha(Bitmap captcha) {
        if (captchaView != null && captcha != null) {
            captchaView.setImage(captcha);
        }
    }

    /**
     * Stops the animation first so querying is cleared, then replaces this screen with the
     * region's detail page.
     */
    @Override
    public void onCheckPassed() {
        stopQueryAnim();
        HpfDetailActivity.start(this, regionId);
        finish();
    }


    /**
     * Any launch with request code 100 also asks ActivityStack to finish HpfLoginActivity, right
     * after the new activity is started.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (requestCode == 100) {
            ActivityStack.getInstance().finishActivity(HpfLoginActivity.class);
        }
    }

    /**
     * A null list is ignored; otherwise the extra fields are passed on to HpfNormalLoginActivity.
     */
    @Override
    public void showAdditionalInput(List<HpfLoginAddItInput> inputs) {
        if (inputs != null) {
            HpfNormalLoginActivity.start(this, inputs);
        }
    }

    @BindView(R.id.loginfund_help)
    TextView loginfundHelp;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.loginfund_forgetway)
    LinearLayout loginfundForgetway;
    @BindView(R.id.argeement_rb)
    CheckBox argeementCb;
    @BindView(R.id.agreement_rl)
    RelativeLayout agreementRl;
    @BindView(R.id.loginfund_btn)
    Button loginfundBtn;
    @BindView(R.id.hpfLogin_input)
    LinearLayout loginInput;
    @BindView(R.id.hpf_login_view)
    RelativeLayout hpfLoginView;
    @BindView(R.id.queryAnim)
    RelativeLayout queryAnim;
    @BindView(R.id.hpfLoginTab)
    LinearLayout hpfLoginTab;

    /**
     * Help opens a dialog with the text last given to showTips; login submits the current values
     * with the selected loginType and regionId.
     */
    @OnClick({R.id.loginfund_help, R.id.loginfund_btn})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.loginfund_help:
                //点击事件处理
                TCAgent.onEvent(HpfLoginActivity.this, " 公积金登录页-登录提示点击");
                DialogHelper.getInstance().showTextDialog(HpfLoginActivity.this, helpTip, "我知道了!", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismissDialog();
                    }
                });
                break;
            case R.id.loginfund_btn:
                // collectInputs(false) keeps every field, and fastjson turns the map into a JSON
                // object; for example fields a and b holding x and y give {"a":"x","b":"y"}, in no
                // fixed order.
                presenter.submitLogin(JSON.toJSONString(collectInputs(false)), this.loginType, regionId);
                JSON.toJSONString(collectInputs(false));
                TCAgent.onEvent(HpfLoginActivity.this, " 公积金登录页-登录按钮点击");
                break;
        }
    }

    /**
     * Rebuilds the input list from scratch for one login type; inputs, when given, refills fields
     * by argName, and captcha is handed to each LoginInputView.
     */
    @Override
    public void showLoginForm(List<HpfLoginBean> loginArgs, String loginType, HashMap<String, String> inputs, Bitmap captcha) {
        this.loginArgs = loginArgs;
        // A null or empty field list closes the screen without building anything.
        if (this.loginArgs == null || this.loginArgs.size() == 0) {
            finish();
            return;
        }
        // A blank type keeps the previous login type, so resubmits still carry the last one.
        if (!StringUtils.isEmpty(loginType)) {
            this.loginType = loginType;
        }
        if (!StringUtils.isEmpty(pageState)) {
            resetTitle();
        }
        // Old EditTexts are detached from the watcher and forgotten, so validity is judged only on
        // the fields built below and removed views stop reporting.
        TextWatcherGroup watcher = this.inputWatcher;
        if (watcher.textViews != null && watcher.textViews.size() > 0) {
            for (TextView watchedView : watcher.textViews) {
                watchedView.removeTextChangedListener(watcher);
            }
            watcher.textViews.clear();
        }
        // The button stays off until the watcher next reports valid input while the box is
        // checked.
        loginfundBtn.setEnabled(false);

        loginInput.removeAllViews();
        inputViews.clear();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        for (int i = 0; i <= this.loginArgs.size() - 1; i++) {
            final HpfLoginBean hpfLoginBean = this.loginArgs.get(i);
            new StringBuilder().append(hpfLoginBean.getArgTitle()).append("  ").append(hpfLoginBean.getArgName()).append("  ")
                    .append(hpfLoginBean.getArgTip());
            // The bean's argType decides the view kind, and argName becomes the key that
            // collectInputs uses.
            LoginInputView inputView = new LoginInputView(this, hpfLoginBean.getArgType(), hpfLoginBean.getArgName(), screenWidth, captcha);
            inputView.setHint(hpfLoginBean.getArgTip());
            inputView.setLabel(hpfLoginBean.getArgTitle());
            inputWatcher.addTextView(inputView.getEditText());
            // Values are looked up by argName, so text survives a rebuild for fields with the same
            // name; a name missing from the map sets null text, leaving the field empty.
            if (inputs != null) {
                String val = inputs.get(hpfLoginBean.getArgName());
                inputView.editText.setText(val);
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, UiUtil.dp2px(1.0F), 0, 0);
            // argType must be non-null here; if several args have type "3", the last one becomes
            // captchaView.
            if (hpfLoginBean.getArgType().equals("3")) {
                captchaView = inputView;
                inputView.setOnImageClick(new LoginInputView.ImageClickListener() {
                    @Override
                    public void onImageClick() {
                        presenter.requestCaptcha(regionId);
                    }
                });
            }
            inputViews.add(inputView);
            loginInput.addView(inputView, linearParams);
        }
    }


    /**
     * Walks loginInput's children, each assumed to be a LoginInputView, and maps argName to
     * entered text; a repeated argName keeps the later field's value, and an empty container gives
     * an empty map.
     */
    private HashMap<String, String> collectInputs(boolean skipPicCode) {
        HashMap<String, String> params = new HashMap<>();
        if (loginInput != null) {
            for (int i = 0; i < loginInput.getChildCount(); ++i) {
                currentInputView = (LoginInputView) loginInput.getChildAt(i);
                // With skipPicCode true, fields whose args type is "4" are left out, as on a tab
                // switch.
                if (!skipPicCode || !currentInputView.getArgsType().equals("4")) {
                    params.put(currentInputView.getArgsName(), currentInputView.getInputText());
                }
            }
        }
        return params;
    }

    /**
     * Adds one equal-width tab per presenter call; the first tab added is selected, and the first
     * call makes the tab bar visible.
     */
    @Override
    public final void addLoginType(String name, final int index) {
        if (hpfLoginTab.getVisibility() != View.VISIBLE) {
            hpfLoginTab.setVisibility(View.VISIBLE);
        }
        TabTextView textView = new TabTextView(this);
        textView.setText(name);
        if (hpfLoginTab.getChildCount() == 0) {
            textView.setSelect(true);
        }
        textView.setPositionType(index);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearParams.weight = 1;
        hpfLoginTab.addView(textView, linearParams);
        // The click index is the tab's position in the bar, not the index argument, which only
        // goes to setPositionType; for example the third tab added sends 2 to switchLoginType.
        final int currentIndex = hpfLoginTab.getChildCount() - 1;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current values, minus type "4" fields, go to the presenter before the
                // highlight moves to the clicked tab.
                presenter.switchLoginType(currentIndex, collectInputs(true));
                for (int i = 0; i < hpfLoginTab.getChildCount(); i++) {
                    TabTextView textView = (TabTextView) hpfLoginTab.getChildAt(i);
                    textView.setSelect(false);
                }
                TabTextView t = (TabTextView) hpfLoginTab.getChildAt(currentIndex);
                t.setSelect(true);
                TCAgent.onEvent(HpfLoginActivity.this, " 公积金登录页-tab点击");
            }
        });
    }

    /**
     * Text for the help dialog; stays empty until showTips supplies some.
     */
    private String helpTip = "";

    /**
     * Stage set by restartFlow. onRetry acts on "init", "hpfLogin" and "query", and onBackPressed
     * treats "hpfLogin" and "query" as a return to the form; empty means none of these.
     */
    private String pageState = "";

    /**
     * The help link is shown only for non-empty tips and is never hidden again here.
     */
    @Override
    public void showTips(String tips) {
        this.helpTip = tips;
        if (!StringUtils.isEmpty(this.helpTip)) {
            loginfundHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTypeSwitched() {
        CityVindicateActivity.start(this, regionName);
    }

    @Override
    public void showLoginReady() {
        stopQueryAnim();
        queryAnim.setVisibility(View.GONE);
    }

    /**
     * Only stores the stage; nothing on screen changes until onRetry or onBackPressed reads it.
     */
    @Override
    public void restartFlow(String pageState) {
        this.pageState = pageState;
    }

    /**
     * Brings the form back and forgets the stage, so a following back press leaves the screen
     * unless a query is still running.
     */
    @Override
    public void showError() {
        showLoginView();
        this.pageState = "";
    }

    /**
     * The presenter's query is always cancelled first. While querying, or in the hpfLogin or query
     * stage, back returns to the form instead of leaving; showLoginReady then always stops the
     * animation and hides the overlay, even after the default back action.
     */
    @Override
    public void onBackPressed() {
        presenter.cancelQuery();
        if (querying) {
            showLoginView();
        } else if (this.pageState.equals("hpfLogin") || this.pageState.equals("query")) {
            hideError();
            showLoginView();
            this.pageState = "";
        } else {
            super.onBackPressed();
        }
        showLoginReady();
    }

    @Override
    protected String getPageName() {
        return "公积金登录页";
    }

    private void showLoginView() {
        hpfLoginView.setVisibility(View.VISIBLE);
        resetTitle();
    }

    /**
     * Restores what onQueryRunning and showNetworkError clear: the region title and the
     * switch-city text in blue.
     */
    private void resetTitle() {
        mTitleView.setTitle(regionName);
        mTitleView.setRightText("切换城市");
        mTitleView.setRightTextColor(getResources().getColor(R.color.blue_text));
    }

    /**
     * startQueryAnim and stopQueryAnim are the only places querying changes, which keeps it in
     * step with the animation.
     */
    private void stopQueryAnim() {
        animationView.cancelAnimation();
        querying = false;
    }

    private void startQueryAnim() {
        animationView.playAnimation();
        querying = true;
    }

    private boolean querying = false;

    /**
     * Swaps the form for the animated overlay, sets querying, and blanks the switch-city text
     * while the query runs.
     */
    @Override
    public void onQueryRunning() {
        hideError();
        queryAnim.setVisibility(View.VISIBLE);
        startQueryAnim();
        hpfLoginView.setVisibility(View.GONE);
        mTitleView.setTitle(getString(R.string.querying));
        mTitleView.setRightText("");
    }

    /**
     * Clearing pageState and querying means a later back press takes the default action, unless
     * restartFlow sets a stage again.
     */
    @Override
    public void showNetworkError() {
        super.showNetworkError();
        mTitleView.setTitle(" ");
        mTitleView.setRightText("");
        this.pageState = "";
        stopQueryAnim();
        // The back button is rebound to plain onBackPressed, dropping the keyboard hiding set up
        // in initViews.
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Repeats the step recorded in pageState; an empty or unknown stage does nothing, and the
     * query case also restarts the animation, setting querying.
     */
    @Override
    protected void onRetry() {
        switch (this.pageState) {
            case "init":
                presenter.requestLoginData(regionId);
                break;

            case "hpfLogin":
                presenter.submitLogin(JSON.toJSONString(collectInputs(false)), this.loginType, regionId);
                break;

            case "query":
                presenter.startQuery(regionId);
                startQueryAnim();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

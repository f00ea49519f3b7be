/*
 * A phone-number and SMS-code login screen. It binds its views, then uses a TextWatcherGroup over
 * both inputs to enable the login button, animates an underline beneath whichever input has focus,
 * and passes clicks to the presenter. The presenter calls back through the LoginContract.LoginView
 * methods: showLoginName fills the phone field, startCountdown locks the resend label,
 * openAgreement opens a web page, and onHpfCheck picks the next screen. The focus listeners and
 * initLineAnimator share the focused flag and widthAnimator. Extras written by startWithData are
 * read at the end of initViews and used in onHpfCheck.
 */
package com.velretix.jingyu.business.login.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.choicecity.view.ChoiceCtiyActivity;
import com.velretix.jingyu.business.h5.WebActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.login.contract.LoginContract;
import com.velretix.jingyu.business.login.component.LoginInjectorImpl;
import com.velretix.jingyu.business.login.presenter.LoginPresenterImpl;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.util.StringUtils;
import com.velretix.jingyu.util.TextWatcherGroup;
import com.velretix.jingyu.util.UiUtil;
import com.velretix.jingyu.view.LinkSpan;
import com.velretix.jingyu.view.LoginInput;

public class LoginActivity extends BaseActivity<LoginPresenterImpl> implements LoginContract.LoginView {

    @BindView(R.id.login_iv_close)
    ImageView loginIvClose;
    @BindView(R.id.tophint_mobile_tv)
    TextView tophintMobileTv;
    @BindView(R.id.mobile_et)
    LoginInput mobileEt;
    @BindView(R.id.tophint_pwd_tv)
    TextView tophintPwdTv;
    @BindView(R.id.sms_code_input)
    EditText smsCodeInput;
    @BindView(R.id.send_sms_code)
    TextView sendSmsCode;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.agreement_tv)
    TextView agreementTv;
    @BindView(R.id.login_scroll_bg)
    ScrollView loginScrollBg;
    @BindView(R.id.mobile_del)
    ImageView mobileDel;

    private CountDownTimer countDownTimer;

    private String smsCode;
    private String mobile;

    private TextWatcherGroup inputWatcher;

    ValueAnimator widthAnimator;
    boolean focused=false;
    @BindView(R.id.mobile_view)
    View mobileView;

    private DataEntity dataEntity ;
    private String cityName ;
    /**
     * Intent key under which startWithData stores a fully qualified activity class name;
     * onHpfCheck reads it back and resolves it with Class.forName.
     */
    private static String nextActivityKey = "next_activity_name";

    @BindView(R.id.code_view)
    View codeView;

    @Override
    protected String getPageName() {
        return "账号登录页";
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * When toActivity is null no class name is stored, so in the hpfCheck branch onHpfCheck simply
     * finishes; dataEntity is read back in initViews with getSerializableExtra.
     */
    public static void startWithData(Activity activity, DataEntity dataEntity, String cityName, Class<?> toActivity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("dataEntity",dataEntity);
        intent.putExtra("cityName",cityName);
        if (toActivity != null) {
            intent.putExtra(nextActivityKey, toActivity.getName());
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_login;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        LoginInjectorImpl.builder()
                .appComponent(appComponent)
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    protected void initViews() {
        UiUtil.setTransparentStatusBar(this);

        agreementTv.setText("登录代表同意用户协议");
        String content = agreementTv.getText().toString().trim();
        SpannableString agreementText = new SpannableString(content);
        LinkSpan linkSpan = new LinkSpan();
        linkSpan.color = getResources().getColor(R.color.blue_text_agreement);
        // The 10-character text has "用户协议" as its last 4 characters, so the span [6, 10) colours
        // exactly those; changing the text means updating both indices, since an end past the
        // length makes setSpan throw.
        agreementText.setSpan(linkSpan,6, 10,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.setText(agreementText);

        // Starts disabled; only the inputWatcher listener below turns it on.
        loginBtn.setEnabled(false);

        // Asks the presenter to restore a saved login name; showLoginName is the view method that
        // writes such a name into mobileEt.
        presenter.restoreLoginName();
        // focused still holds its initial false here, so the background touch listener is
        // installed on first setup.
        if (!focused){
            View scrollBg = findViewById(R.id.login_scroll_bg);
            scrollBg.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    scrollBg.setFocusable(true);
                    scrollBg.setFocusableInTouchMode(true);
                    scrollBg.requestFocus();
                    UiUtil.toggleKeyboard(false, smsCodeInput);
                    UiUtil.toggleKeyboard(false, mobileEt);
                    // Moving focus to the scroll view makes both inputs run their lose-focus
                    // branches; returning false leaves the touch unconsumed so scrolling still
                    // works.
                    return false;
                }
            });
        }
        // Button enabled state and background drawable are switched together from the group's
        // combined result for the two inputs.
        inputWatcher = new TextWatcherGroup(new TextWatcherGroup.Listener() {
            @Override
            public void onResult(boolean result) {
                loginBtn.setEnabled(result);
                if (result){
                    loginBtn.setBackground(getResources().getDrawable(R.mipmap.login_btn_able));
                }else {
                    loginBtn.setBackground(getResources().getDrawable(R.mipmap.login_btn_enable));
                }
            }
        });
        inputWatcher.addTextView(mobileEt);
        inputWatcher.addTextView(smsCodeInput);
        smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    UiUtil.toggleKeyboard(true, smsCodeInput);
                    tophintPwdTv.setVisibility(View.VISIBLE);
                    smsCodeInput.setHint("");
                    smsCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    codeView.setBackgroundColor(getResources().getColor(R.color.brown_text));
                    // Must run before widthAnimator.start(): it replaces widthAnimator with a new
                    // animator bound to this underline, and the field is null until the first
                    // call.
                    initLineAnimator(codeView);
                    // Set before start so the update listener resizes the line instead of snapping
                    // it to full width.
                    focused=true;
                    widthAnimator.start();
                }else {
                    if (StringUtils.isEmpty(smsCodeInput.getText().toString().trim())){
                        smsCodeInput.setHint(getString(R.string.code_hint));
                    }

                    tophintPwdTv.setVisibility(View.INVISIBLE);
                    // Clearing the flag makes any animation still running snap the underline to
                    // full width rather than keep growing it.
                    focused=false;
                    codeView.setBackgroundColor(getResources().getColor(R.color.lineGrey));

                }
            }
        });

        mobileEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    UiUtil.toggleKeyboard(true, mobileEt);
                    tophintMobileTv.setVisibility(View.VISIBLE);
                    mobileEt.setHint("");
                    mobileEt.setInputType(InputType.TYPE_CLASS_PHONE);
                    mobileView.setBackgroundColor(getResources().getColor(R.color.brown_text));

                    if (!StringUtils.isEmpty(mobileEt.getText().toString().trim())){
                        mobileDel.setVisibility(View.VISIBLE);
                    }
                    initLineAnimator(mobileView);
                    focused=true;
                    widthAnimator.start();
                    // Extra watcher on the phone field only, showing the delete icon while the
                    // trimmed text is non-empty and hiding it when it becomes empty.
                    TextWatcherGroup textWatcherGroup = new TextWatcherGroup(new TextWatcherGroup.Listener() {
                        @Override
                        public void onResult(boolean result) {
                            if (!StringUtils.isEmpty(mobileEt.getText().toString().trim())){
                                mobileDel.setVisibility(View.VISIBLE);
                            }else {
                                mobileDel.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    textWatcherGroup.addTextView(mobileEt);
                }else {
                    if (StringUtils.isEmpty(mobileEt.getText().toString().trim())){
                        mobileEt.setHint(getString(R.string.mobile_hint));
                    }
                    tophintMobileTv.setVisibility(View.INVISIBLE);
                    mobileDel.setVisibility(View.INVISIBLE);
                    mobileView.setBackgroundColor(getResources().getColor(R.color.gray_line));
                    focused=false;
                }
            }
        });

        // Both extras are null when the screen was opened through start(); onHpfCheck checks
        // dataEntity for null before using it.
        dataEntity= (DataEntity) getIntent().getSerializableExtra("dataEntity");
        cityName = getIntent().getStringExtra("cityName");
    }

    // Grows the given underline from 0 to the screen width while its input keeps focus
    private void initLineAnimator(final View line) {
        // On a 1080 px wide display the 700 ms animation steps the width from 0 to 1080.
        final int width =getWindowManager().getDefaultDisplay().getWidth();
        widthAnimator = ValueAnimator.ofInt(0, width);
        widthAnimator.setDuration(700);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentWidth = (int) valueAnimator.getAnimatedValue();
                // If focus was lost mid-animation, the width is set straight to the screen width;
                // this branch calls no requestLayout, so the change shows on the next layout pass.
                if(focused) {
                    line.getLayoutParams().width = currentWidth;
                    line.requestLayout();
                }else{
                    line.getLayoutParams().width=width;
                }
            }
        });
    }


    @Override
    protected void onRetry() {

    }

    /**
     * A single handler for five views; every id in the annotation needs a matching case below.
     */
    @OnClick({R.id.login_iv_close, R.id.mobile_del, R.id.send_sms_code, R.id.login_btn, R.id.agreement_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_iv_close:
                UiUtil.toggleKeyboard(false, mobileEt);
                UiUtil.toggleKeyboard(false, smsCodeInput);
                TCAgent.onEvent(this,"APP登录页-返回按钮");
                finish();
                break;
            case R.id.mobile_del:
                mobileEt.setText("");
                break;
            case R.id.send_sms_code:
                // The trimmed number goes to the presenter unchecked; any validation happens
                // there.
                mobile = mobileEt.getText().toString().trim();
                presenter.sendSmsCode(mobile);
                TCAgent.onEvent(this,"APP登录页-验证码点击");
                break;
            case R.id.login_btn:
                mobile = mobileEt.getText().toString().trim();
                smsCode = smsCodeInput.getText().toString().trim();
                presenter.login(mobile, smsCode);
                TCAgent.onEvent(this,"APP登录页-登录按钮点击");
                break;
            case R.id.agreement_tv:
                presenter.openRegisterAgreement();
                TCAgent.onEvent(this,"APP登录页-用户协议点击");
                break;
            default:
                break;
        }
    }

    /**
     * Called after login succeeds. hpfCheck true routes to the activity named in the intent
     * extras, or just closes. False opens the housing-fund flow described by dataEntity.
     */
    @Override
    public void onHpfCheck(boolean hpfCheck) {
        showToast("登录成功");
        if (hpfCheck) {

            String intentName = getIntent().getStringExtra(nextActivityKey);
            if (!TextUtils.isEmpty(intentName)) {
                // HpfDetailActivity is special-cased and opened through its own start method with
                // an empty string rather than a bare Intent.
                if (intentName.equals(HpfDetailActivity.class.getName())) {
                    HpfDetailActivity.start(this, "");
                } else {
                    try {
                        Intent intent = new Intent(this, Class.forName(intentName));
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        // An unknown class name is rethrown as IllegalArgumentException, which
                        // ends the app instead of silently skipping navigation.
                        throw new IllegalArgumentException("需要传入登录完成后跳转的Activity的全类名");
                    }

                }
            } else {
                finish();
            }
        } else {

            // Exactly one centre opens its region login directly, more than one opens city choice,
            // and zero centres or a null dataEntity leaves only the closing steps below.
            if (dataEntity!=null) {
                if (dataEntity.getJyGjjCenters().size() == 1) {//  直接公积金登录界面
                    String regionId = dataEntity.getJyGjjCenters().get(0).getRegionId();
                    String regionName =  dataEntity.getJyGjjCenters().get(0).getRegionName();
                    // With an empty regionId nothing is launched for the single-centre case.
                    if(!StringUtils.isEmpty(regionId)) {
                        HpfLoginActivity.launchForRegion(regionId, regionName, this);
                        finish();
                    }
                } else if (dataEntity.getJyGjjCenters().size() > 1) {//跳转选择城市
                    ChoiceCtiyActivity.start(this,dataEntity,cityName);
                    finish();
                }
            }
        }
        // Runs on every path, so the keyboard is hidden, the flag is set and the screen finishes
        // whichever branch ran above.
        UiUtil.toggleKeyboard(false, mobileEt);
        JingYuApplication.setHpfEyeType(true);
        finish();

    }

    @Override
    public void startCountdown() {
        // 60 s countdown with 1 s ticks; the label truncates to seconds, so the first tick reads
        // 59 or 60 depending on timing. The button stays disabled until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, millisUntilFinished of 42,700 gives 42.
                int time = (int) (millisUntilFinished / 1000);
                sendSmsCode.setText(time + "秒");
                // Re-disabled on each tick so the label stays locked for the whole run; only
                // onFinish enables it again.
                sendSmsCode.setEnabled(false);
                sendSmsCode.setTextColor(getResources().getColor(R.color.gray_text));
            }

            @Override
            public void onFinish() {
                sendSmsCode.setEnabled(true);
                sendSmsCode.setText(getString(R.string.regain));
                sendSmsCode.setTextColor(getResources().getColor(R.color.blue_text));
            }
        };

        countDownTimer.start();
    }

    @Override
    public void showLoginName(String loginName) {
        mobileEt.setText(loginName);
    }

    @Override
    public void openAgreement(String url) {
        WebActivity.start(activity, url, "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countDownTimer stays null until startCountdown runs; cancelling stops onTick and
        // onFinish from touching views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

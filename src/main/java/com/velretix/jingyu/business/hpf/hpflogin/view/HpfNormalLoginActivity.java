/*
 * Builds a form of extra login fields from a list of HpfLoginAddItInput items and sends the user's
 * answers to the presenter as JSON. A caller opens it through start(), which serializes the list
 * into the intent. initViews reads the list back and adds one LoginInputView per item. A
 * TextWatcherGroup watches every row and enables the confirm button according to its result. A row
 * of type "3" shows a captcha image that can be refreshed. When the presenter reports a passed
 * check, the activity finishes with RESULT_OK.
 */
package com.velretix.jingyu.business.hpf.hpflogin.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.hpf.hpflogin.component.HpfNormalLoginActivityInjector;
import com.velretix.jingyu.business.hpf.hpflogin.contract.HpfNormalLoginContract;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.presenter.HpfNormalLoginPresenterImpl;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.util.BitmapUtils;
import com.velretix.jingyu.util.TextWatcherGroup;
import com.velretix.jingyu.util.UiUtil;
import com.velretix.jingyu.view.LoginInputView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HpfNormalLoginActivity extends BaseActivity<HpfNormalLoginPresenterImpl> implements HpfNormalLoginContract.View {

    @BindView(R.id.hpfNormalLogin_input)
    LinearLayout hpfNormalLoginInput;
    @BindView(R.id.loginNormalFund_btn)
    Button loginNormalFundBtn;
    /**
     * Items received through the intent; each one becomes one input row, in list order.
     */
    private List<HpfLoginAddItInput> hpfLoginAddItItems;
    private List<LoginInputView> inputViews;
    /**
     * Read before hiding the soft keyboard; when it is null, no hide call is made.
     */
    LoginInputView focusedInputView;

    /**
     * Region id read from hpfPrefs during initViews and sent with each captcha refresh request.
     */
    private String regisonId;
    private TextWatcherGroup inputValidator;
    /**
     * Row of type "3". If the list has several such rows, this holds the last one.
     */
    private LoginInputView captchaView;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The list must be Serializable at runtime because of the cast. The result arrives in the
     * caller's onActivityResult under request code 1000.
     */
    public static void start(Activity activity, List<HpfLoginAddItInput> hpfHttpLoginBeans) {
        Intent intent = new Intent(activity, HpfNormalLoginActivity.class);
        intent.putExtra("hpfLoginAddItInput", (Serializable) hpfHttpLoginBeans);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onCheckPassed() {
        // A passed check closes the form with RESULT_OK; the caller learns of it through the
        // request code 1000 result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCaptcha(Bitmap bitmap) {
        // A null bitmap is ignored and the current captcha image stays.
        if(bitmap!=null) {
            captchaView.setImage(bitmap);
        }
    }

    @OnClick(R.id.loginNormalFund_btn)
    public void onViewClicked() {
        // The presenter gets the JSON of every row's current text. The button is clickable only
        // once inputValidator has reported a true result.
        presenter.requestCheckMakeUp(collectInputs(hpfNormalLoginInput));
        // 隐藏键盘
        if (focusedInputView != null) {
            UiUtil.hideKeyboard(focusedInputView.getEditText());
        }
        TCAgent.onEvent(this, "公积金补充信息页-确认按钮点击");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hpf_normal_login;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        HpfNormalLoginActivityInjector.builder()
                .appComponent(appComponent)
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    protected void initViews() {
        // The validator's callback sets the button state on each result, so the button tracks what
        // the watched fields hold.
        inputValidator = new TextWatcherGroup(new TextWatcherGroup.Listener() {
            @Override
            public void onResult(boolean result) {
                loginNormalFundBtn.setEnabled(result);
            }
        });
        mTitleView.setTitle("信息补充页");
        mTitleView.setLeftImage(R.mipmap.main_back);
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // 隐藏键盘
                if (focusedInputView != null) {
                    UiUtil.hideKeyboard(focusedInputView.getEditText());
                }
                TCAgent.onEvent(HpfNormalLoginActivity.this, " 公积金补充信息页-返回按钮点击");
            }
        });

        inputViews = new ArrayList<LoginInputView>();

        hpfLoginAddItItems = (List<HpfLoginAddItInput>) getIntent().getSerializableExtra("hpfLoginAddItInput");
        // A missing or empty list closes the page after a toast, so addInputViews only ever runs
        // with at least one item.
        if(hpfLoginAddItItems != null && hpfLoginAddItItems.size() > 0) {
            addInputViews(hpfLoginAddItItems);
            // Read after the rows exist, which is safe because the captcha listener reads
            // regisonId only when the image is tapped.
            regisonId = JingYuApplication.hpfPrefs.getString("hpf_regison_id");
        } else {
            // 初始化失败时的考虑
            showToast("数据异常");
            finish();
        }

    }

    // 创建各个输入框
    private void addInputViews(List<HpfLoginAddItInput> hpfHttpLoginBeans) {
        if(hpfLoginAddItItems == null || hpfHttpLoginBeans.size() == 0)
        {
            finish();
            return;
        }
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // The display width in pixels is passed to every row, both in the constructor and through
        // setLineWidth.
        int width = display.getWidth();
        for (int i = 0; i <= hpfLoginAddItItems.size() - 1; i++) {
            HpfLoginAddItInput hpfLoginAddItInput =  hpfLoginAddItItems.get(i);
            new StringBuilder().append(hpfLoginAddItInput.getArgTitle()).append("  ").append(hpfLoginAddItInput.getArgName()).append("  ").append(hpfLoginAddItInput.getArgTip());
            // The row's image comes from the item's base64 field through
            // BitmapUtils.base64ToBitmap.
            LoginInputView loginInputView = new LoginInputView(this, hpfLoginAddItInput.getArgType(), hpfLoginAddItInput.getArgName(), width,  BitmapUtils.base64ToBitmap(hpfLoginAddItItems.get(i).getArgImgUrlbase64()));
            // The display width is handed to each row through setLineWidth.
            loginInputView.setLineWidth(width);
            loginInputView.setHint(hpfLoginAddItInput.getArgTip());
            loginInputView.setLabel(hpfLoginAddItInput.getArgTitle()); // 条目名字
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A top margin of 1dp leaves a thin gap between consecutive rows.
            layoutParams.setMargins(0, UiUtil.dp2px(1.0F), 0, 0);
            // equals is called on getArgType(), so an item with a null type throws here.
            if(hpfLoginAddItInput.getArgType().equals("3")) {
                captchaView = loginInputView;
                loginInputView.setOnImageClick(new LoginInputView.ImageClickListener() {
                    @Override
                    public void onImageClick() {
                        // A tap on the captcha image asks the presenter for a new image, which
                        // then arrives through showCaptcha.
                        presenter.requestCaptcha(regisonId);

                    }
                });
            }
            inputViews.add(loginInputView);
            hpfNormalLoginInput.addView(loginInputView, layoutParams);
            // Every row's EditText is registered with the validator, so all rows take part in
            // enabling the button.
            inputValidator.addTextView(loginInputView.getEditText());
        }
    }

    /**
     * The map is built from the children of hpfNormalLoginInput, and every child is cast to
     * LoginInputView. For example, rows named a and b with text 1 and 2 give {"a":"1","b":"2"}.
     * When two rows share a name, the later row's text replaces the earlier one. HashMap does not
     * fix the key order in the output.
     */
    private String collectInputs(LinearLayout linearLayout) {
        HashMap<String, String> hashMap = new HashMap<String,String>();
        if (hpfNormalLoginInput != null) {
            for (int i = 0; i<hpfNormalLoginInput.getChildCount();i++) {
                LoginInputView loginInputView = (LoginInputView)hpfNormalLoginInput.getChildAt(i);
                hashMap.put(loginInputView.getArgsName(), loginInputView.getInputText());
            }
        }
        return JSON.toJSONString(hashMap);
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected String getPageName() {
        return "公积金登录信息补充页";
    }
}

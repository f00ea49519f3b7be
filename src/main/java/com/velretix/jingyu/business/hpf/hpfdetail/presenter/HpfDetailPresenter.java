/*
 * Drives the HPF detail screen. It chains the info, chart and payment-detail requests, turns the
 * chart response into a hellocharts line, and runs a status-polling loop after a code request or a
 * refresh submit. Every request goes through detailModel and is registered with addSubscription,
 * and each ResultSubscriber maps its loading, API-error and failure hooks onto view calls. Polling
 * shares startTime and handler: startPolling stamps the time and sends the first check, pollStatus
 * reposts itself every five seconds while the status says processing, and stopPolling clears the
 * handler's queue.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BasePresenter;
import com.velretix.jingyu.business.hpf.hpfdetail.contract.HpfDetailContract;
import com.velretix.jingyu.business.hpf.hpfdetail.model.HpfDetailModel;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfDetailTendencyChartData;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfPaymentDetailData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.http.exception.ApiError;
import com.velretix.jingyu.http.subscriber.ResultSubscriber;
import com.velretix.jingyu.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

import rx.Observable;

public final class HpfDetailPresenter extends BasePresenter<HpfDetailContract.View, HpfDetailContract.Model> implements HpfDetailContract.Presenter {
    /**
     * Set by HpfDetailComponentImpl.inject before the presenter is attached; every request in this
     * class uses it, so it must be set before the view calls in.
     */
    public HpfDetailModel detailModel;

    /**
     * Created on the thread that constructs the presenter, so delayed polls run on that thread's
     * looper; stopPolling clears everything posted to it.
     */
    Handler handler = new Handler();
    /**
     * Set by startPolling; pollStatus keeps reposting only while less than 115000 ms have passed
     * since this time.
     */
    long startTime;

    /**
     * Replaced on each buildChart call, which returns this same object.
     */
    private LineChartData chartData; //用于保存图表的数据

    /**
     * Only ever raised and never reset, so after several loads it holds the largest nonzero amount
     * seen in any of them.
     */
    float maxAmount = 0;//最大缴存额

    /**
     * 加载公积金信息，包括最近还款信息、缴存信息、状态变化等信息
     */
    public final void loadHpfInfo() {
        Observable<BaseBean<HpfInfoData>> hpfInfoDataObservable = this.detailModel.loadHpfInfo();
        // The three requests run in sequence. Chart data is requested only after the info
        // succeeds, and payment detail only after the chart data succeeds, so a failure at any
        // step stops every later step.
        addSubscription(hpfInfoDataObservable.subscribe(
                new ResultSubscriber() {
                    @Override
                    public final void onSuccess(Object o) {
                        HpfInfoData data = (HpfInfoData) o;
                        view.hideError();
                        view.showHpfInfo(data);
                        Observable<BaseBean<HpfDetailTendencyChartData>> baseBeanObservable = detailModel.loadChartData();
                        addSubscription(baseBeanObservable.subscribe(
                                new ResultSubscriber() {
                                    @Override
                                    public final void onSuccess(Object o) {
                                        HpfDetailTendencyChartData data = (HpfDetailTendencyChartData) o;
                                        // Payment detail is requested before the break info and
                                        // chart are drawn, and it is requested even when the chart
                                        // body is null.
                                        Observable<BaseBean<HpfPaymentDetailData>> baseBeanObservable = detailModel.loadPaymentDetail();
                                        addSubscription(baseBeanObservable.subscribe(
                                                new ResultSubscriber() {
                                                    @Override
                                                    public void showLoading() {
                                                        view.hideError();
                                                    }

                                                    @Override
                                                    public void hideLoading() {
                                                        view.dismissLoading();
                                                    }

                                                    @Override
                                                    public void handleApiError(ApiError apiError) {
                                                        view.showToast("");
                                                    }

                                                    @Override
                                                    public void onFailure(String code, String message) {
                                                        view.showToast(message);
                                                        view.showError();
                                                    }

                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        HpfPaymentDetailData resultData = (HpfPaymentDetailData) o;
                                                        view.hideError();
                                                        view.showPaymentDetail(resultData);
                                                    }
                                                })
                                        );
                                        // A null chart body skips the break info and the chart,
                                        // but not the payment request above.
                                        if (data != null) {
                                            StringBuilder breakMonthsSB = new StringBuilder("");
                                            // The size check guards the trailing replace, which
                                            // indexes length() - 1; with no break months, only the
                                            // builder's initial content is passed on.
                                            if (data.getBreakMonths() != null && data.getBreakMonths().size() > 0) {
                                                breakMonthsSB.append("");
                                                for (String month : data.getBreakMonths()) {
                                                    breakMonthsSB.append(month + "");
                                                }
                                                breakMonthsSB.replace(breakMonthsSB.length() - 1, breakMonthsSB.length(), "");
                                                breakMonthsSB.append("");
                                            }
                                            view.showBreakInfo(data.getStartPaymentDate(), data.getLastPaymentDate(), data.getBreakCount(), breakMonthsSB.toString());
                                            // Each buildChart call rebuilds chartData and rescans
                                            // maxAmount, so the top below reflects the data just
                                            // built. Right is the payment count, and top leaves
                                            // 30% headroom: a largest amount of 2000 gives 2600.
                                            if (buildChart(data) != null) {
                                                view.showChart(buildChart(data), data.getPayments().size(), (float) (maxAmount * 1.3)); //顶部留出最大值的30%
                                            }
                                        }
                                    }

                                    @Override
                                    public void showLoading() {

                                    }

                                    @Override
                                    public void hideLoading() {
                                        view.dismissLoading();
                                    }

                                    @Override
                                    public void handleApiError(ApiError apiError) {
                                        view.showToast("");
                                    }

                                    // A chart failure only shows a toast: the error state is not
                                    // shown, and payment detail is never requested.
                                    @Override
                                    public void onFailure(String code, String message) {
                                        view.showToast(message);
                                    }
                                })
                        );
                    }

                    @Override
                    public void showLoading() {
                        // The info request is the only one in the chain that shows a loading
                        // indicator, using the base view's one-argument showLoading.
                        view.showLoading("");
                    }

                    @Override
                    public void hideLoading() {
                        view.dismissLoading();
                    }

                    // Network-level errors on the info request switch the screen to its
                    // network-error state, while server failures below show the general error
                    // state.
                    @Override
                    public void handleApiError(ApiError apiError) {
                        view.showToast("");
                        view.showNetworkError();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.showToast(message);
                        view.showError();
                    }
                }));

    }


    /**
     * 请求更新数据的验证码
     */
    public final void requestHpfCode(String regionId) {
        Observable<BaseBean<HpfLoginCode>> hpfCodeObservable = detailModel.loadHpfCode(regionId);
        addSubscription(hpfCodeObservable.subscribe(
                new ResultSubscriber() {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        HpfLoginCode hpfLoginCode = (HpfLoginCode) o;
                        // Only a flag of exactly "1" shows an image code, decoded here from
                        // base64. Any other value, including null, skips the image and starts
                        // polling at once.
                        if ("1".equals(hpfLoginCode.getNeedCheckCode())) {
                            view.showCodeImage(BitmapUtils.base64ToBitmap(hpfLoginCode.getCodeImageBase64()));
                        } else {
                            view.showLoading();
                            startPolling();
                        }
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void handleApiError(ApiError apiError) {
                        view.showToast("");
                        view.hideLoading();
                    }

                    // Failures close the contract's loading indicator without a message.
                    @Override
                    public void onFailure(String code, String message) {
                        view.hideLoading();
                    }
                })
        );
    }

    /**
     * 提交刷新数据
     */
    public final void submitRefresh(String input) {
        Observable<BaseBean<HpfSubmitData>> submitDataObservable = detailModel.refreshSubmit(input);
        addSubscription(submitDataObservable.subscribe(
                new ResultSubscriber() {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void handleApiError(ApiError apiError) {
                        view.showToast("");
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.showLoading();
                        startPolling();
                    }
                })
        );
    }

    public final void pollStatus() {
        // Null is passed as the status input, and the model forwards it to commonApi unchanged.
        Observable<BaseBean<HpfCheckStatus>> statusObservable = detailModel.hpfCheckStatus(null);
        addSubscription(statusObservable.subscribe(
                new ResultSubscriber() {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void handleApiError(ApiError apiError) {
                        view.showToast("");
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.showToast(message);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        HpfCheckStatus data = (HpfCheckStatus) o;
                        view.hideError();
                        String status = data.getStatus();
                        // While startTime's window is open, this branch posts another check five
                        // seconds later. With instant replies, checks go out at 0, 5, ..., 115 s.
                        // The reply to the 115 s check finds 115000 ms elapsed and ends the loop
                        // in the error state.
                        if (status.equals("9")) {//处理中，稍后继续轮询
                            if (System.currentTimeMillis() - startTime < 115000L) { //重试时间不能超过两分钟
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        pollStatus();
                                    }
                                };
                                handler.postDelayed(runnable, 5000L);
                            } else {
                                view.hideLoading();
                                view.showError();
                            }
                        } else if (status.equals("22")) {//需要附加信息
                            List<HpfLoginAddItInput> inputs = data.getAdditInput();
                            // An empty or missing input list only hides loading. Nothing is
                            // reposted in this branch, so the loop ends here without stopPolling.
                            if (inputs == null || inputs.size() == 0) {
                                view.hideLoading();
                                return;
                            }
                            // Pending callbacks are cleared before the inputs are shown, so no
                            // queued check runs while the user fills them in.
                            stopPolling();
                            view.showAdditionalInputs(data.getAdditInput());
                            view.hideLoading();
                        } else if (status.equals("104")) {
                            view.showLoginSuccess();
                            view.hideLoading();
                        } else if (status.equals("105")) {
                            view.showLoginSuccess();
                            view.hideLoading();
                        } else if (status.equals("20")) {//重新加载界面数据
                            // Reloading restarts the whole info, chart and payment chain.
                            loadHpfInfo();
                            view.hideLoading();
                            stopPolling();
                        } else {
                            // Any other status ends the loop and shows the server's message.
                            view.hideLoading();
                            view.showToast(data.getMessage());
                        }
                    }
                })
        );


    }

    /**
     * Resetting startTime gives each start its own 115000 ms window, and it must come before
     * pollStatus, which reads it. Nothing stops an earlier loop first, so calling this mid-loop
     * adds a second chain of checks.
     */
    public final void startPolling() {
        view.showLoading();
        startTime = System.currentTimeMillis();
        pollStatus();
    }

    /**
     * 构建图表所需要的数据
     */
    final LineChartData buildChart(HpfDetailTendencyChartData chartData) {

        // The payments list must be non-null, because the loop reads its size outside the try.
        List<HpfDetailTendencyChartData.PaymentsBean> payments = chartData.getPayments();
        List<Line> lines = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        List<AxisValue> axisXvalues = new ArrayList<>();

        // Only the exact string "0" carries the last value forward. For example, amounts "1000",
        // "0", "1200" plot as 1000, 1000, 1200, and a leading "0" plots as 0 from this initial
        // value.
        String cacheValue = "0";//保存之前的缴存额，缴存额为0时沿用

        // Points and axis values both use the list index i as their x position, so they line up by
        // index.
        for (int i = 0; i < payments.size(); i++) {
            try {
                HpfDetailTendencyChartData.PaymentsBean paymentsBean = payments.get(i);
                PointValue g;
                if (paymentsBean.getAmount().equals("0")) {
                    g = new PointValue(i, Float.parseFloat(cacheValue));
                } else {
                    if (Float.parseFloat(paymentsBean.getAmount()) > maxAmount) {
                        maxAmount = Float.parseFloat(paymentsBean.getAmount());
                    }
                    cacheValue = paymentsBean.getAmount();
                    g = new PointValue(i, Float.parseFloat(paymentsBean.getAmount()));
                }

                g.setLabel(paymentsBean.getRecordMonth());
                g.setLabel(paymentsBean.getAmount());
                pointValues.add(g);

                // The axis value shares the point's index; a null or empty month leaves it
                // unlabelled.
                AxisValue axisValue = new AxisValue(i);
                if (!TextUtils.isEmpty(paymentsBean.getRecordMonth())) {
                    axisValue.setLabel(paymentsBean.getRecordMonth().toCharArray());
                }
                axisXvalues.add(axisValue);
            } catch (Exception e) {

            }
        }
        Line line = new Line(pointValues);

        // The colour is read from the application singleton's resources, not from a view context.
        line.setColor(JingYuApplication.getInstance().getResources().getColor(R.color.line_color));
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        // Value labels stay hidden, so the labels set on the points above are not drawn.
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);


        lines.add(line);
        // Stored in the field and returned, so the caller and the chartData field refer to the
        // same object.
        this.chartData = new LineChartData(lines);


        lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis();
        axisX.setValues(axisXvalues);
        // With auto-generation off, the axis shows only the month values built above.
        axisX.setAutoGenerated(false);
        axisX.setMaxLabelChars(0);
        this.chartData.setAxisXBottom(axisX);
        return this.chartData;
    }


    /**
     * 停止轮询
     */
    public final void stopPolling() {
        // removeCallbacksAndMessages(null) drops every pending poll. A check already in flight
        // still gets its reply and, on status "9", can post a new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);//清空Handler中的消息等待队列
        }
    }
}

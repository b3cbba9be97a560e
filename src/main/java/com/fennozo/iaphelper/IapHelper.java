/*
 * Wraps the anjlab BillingProcessor in a single shared instance and turns its callbacks into
 * RxJava streams for one-off purchases, subscriptions and catalogue or ownership queries.
 * initWithActivity binds an activity and creates the processor with this enum as its handler. The
 * handler callbacks push init flags onto booleanPublishSubject and purchase outcomes onto
 * transactionDetailsPublishSubject. Each operation first waits on getInitObservable for a true
 * flag, then calls the processor; purchases then listen on the results subject filtered by product
 * id. The field one records the purchase in flight so the callbacks know whether to consume and
 * which product an error concerns. The host must forward onActivityResult and call onDestory to
 * release the processor.
 */
package com.fennozo.iaphelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennozo.iaphelper.bean.PayType;
import com.fennozo.iaphelper.util.IapLogEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public enum IapHelper implements BillingProcessor.IBillingHandler {
    /**
     * The only constant, so every field below is shared by all callers in the process.
     */
    One;

    private static final String IAP_PAYLOAD_BASE = "as89:aaa";
    private Activity activity;
    private BillingProcessor billingProcessor;
    /**
     * Holds the last payload generated; each purchase or subscription overwrites it.
     */
    private String mIapPayloadString = "";
    /**
     * Purchase in flight as (type, product id); null when none is pending, and cleared after every
     * purchase or error callback.
     */
    private Pair<PayType, String> one;
    /**
     * Replaced when a new activity is bound and set to null by onDestory, so subscribers holding
     * an older subject get no results from a newer processor.
     */
    private PublishSubject<IapResult> transactionDetailsPublishSubject = PublishSubject.create();
    /**
     * Never replaced, so init flags from any processor reach every subscriber; PublishSubject does
     * not replay flags emitted before a subscription.
     */
    private volatile PublishSubject<Boolean> booleanPublishSubject = PublishSubject.create();

    public boolean isIapAvaiable(Context context) {
        return BillingProcessor.isIabServiceAvailable(context);
    }

    public Observable<Boolean> initWithActivity(final Activity activity, String publicKey) {
        // A null activity, or the activity already bound, leaves the processor and subjects as
        // they are.
        if (null != activity && this.activity != activity) {
            // Releases the old processor first; onDestory nulls the results subject, which is
            // recreated just below.
            onDestory();
            this.activity = activity;
            billingProcessor = new BillingProcessor(activity, publicKey, this);
            transactionDetailsPublishSubject = PublishSubject.create();
        }
        return booleanPublishSubject.filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) {
                // Checked at emission time, so after another activity binds, this caller's stream
                // stops passing flags.
                return One.activity == activity;
            }
        });
    }

    /**
     * True only when a processor exists and it consumed the result, so the host must forward its
     * own activity results here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor != null && billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Afterwards getInitObservable is empty, so every operation started later completes without
     * emitting.
     */
    public void onDestory() {
        if (null != billingProcessor) {
            billingProcessor.release();
        }
        billingProcessor = null;
        one = null;
        activity = null;
        transactionDetailsPublishSubject = null;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * startWith lets an already initialized processor go on at once; a false start value is
     * dropped and the stream waits for onBillingInitialized. The subject never completes, so each
     * later true re-runs the downstream operation unless the caller limits it.
     */
    private Observable<Boolean> getInitObservable() {
        return null == billingProcessor ? Observable.<Boolean>empty() : booleanPublishSubject.startWith(billingProcessor.isInitialized())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                });
    }

    /**
     * Keeps streams for different products apart: a result for "a" is dropped by the filter for
     * "b". Failed results from onFailed carry the product id, so they match like successes.
     */
    private Predicate<IapResult> getFilter(final String sku) {
        return new Predicate<IapResult>() {
            @Override
            public boolean test(IapResult iapResult) throws Exception {
                // failed results without a readable product id are let through
                try {
                    return iapResult.transactionDetails.productId.equals(sku);
                } catch (Exception e) {
                    return !iapResult.success;
                }
            }
        };
    }

    public Observable<IapResult> purchase(final String sku) {
        return getInitObservable().doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (null != billingProcessor) {
                    // Set before the call so the purchase and error callbacks that follow can read
                    // the product in flight.
                    one = new Pair<>(PayType.BUY, sku);
                    // false: the purchase did not start (no billing service), so it clears one
                    if (!billingProcessor.purchase(activity, sku, onCreatePayload())) {
                        one = null;
                    }
                }
            }
        }).flatMap(new Function<Boolean, ObservableSource<IapResult>>() {
            @Override
            public ObservableSource<IapResult> apply(Boolean aBoolean) throws Exception {
                // a purchase that did not start ends at once, unpaid
                return null == one ? Observable.just(onFailed("Purchase not started.", Constants.BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, sku))
                        : transactionDetailsPublishSubject.filter(getFilter(sku));
            }
        });
    }

    /**
     * Unlike purchase, the return value of updateSubscription is not checked, so the stream waits
     * on the results subject whether or not the flow started.
     */
    public Observable<IapResult> updateSubscribe(final String sku, final List<String> oldSkus) {
        return getInitObservable().doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // setList stores oldSkus on the shared SUB constant and returns SUB; plain
                // subscribe passes null here.
                one = new Pair<>(PayType.SUB.setList(oldSkus), sku);
                billingProcessor.updateSubscription(activity, oldSkus, sku, onCreatePayload());
            }
        }).flatMap(new Function<Boolean, ObservableSource<IapResult>>() {
            @Override
            public ObservableSource<IapResult> apply(Boolean aBoolean) throws Exception {
                return transactionDetailsPublishSubject.filter(getFilter(sku));
            }
        });
    }

    public Observable<IapResult> subscribe(final String sku) {
        // No old subscriptions, so this is a new subscription rather than a replacement.
        return updateSubscribe(sku, null);
    }

    /**
     * Emits only when the processor holds details whose product id equals sku; otherwise that init
     * flag yields nothing.
     */
    public Observable<TransactionDetails> getTransactionDetails(final String sku, final boolean isSubscribe) {
        return getInitObservable().map(new Function<Boolean, TransactionDetails>() {
            @Override
            public TransactionDetails apply(Boolean aBoolean) throws Exception {
                // Refreshes the library's owned-purchase cache before reading from it, on the
                // thread that emitted the init flag.
                billingProcessor.loadOwnedPurchasesFromGoogle();
                return isSubscribe ? billingProcessor.getSubscriptionTransactionDetails(sku) : billingProcessor.getPurchaseTransactionDetails(sku);
            }
        }).filter(new Predicate<TransactionDetails>() {
            @Override
            public boolean test(TransactionDetails transactionDetails) throws Exception {
                // Only the details object is null-checked; its purchaseInfo and purchaseData are
                // read directly.
                return null != transactionDetails
                        && null != transactionDetails.purchaseInfo.purchaseData.productId
                        && transactionDetails.purchaseInfo.purchaseData.productId.equals(sku);
            }
        });
    }

    /**
     * If the library returns null, RxJava 2's map signals a NullPointerException error instead of
     * emitting.
     */
    public Observable<SkuDetails> getSubscribeptionDefails(final String sku) {
        return getInitObservable().map(new Function<Boolean, SkuDetails>() {
            @Override
            public SkuDetails apply(Boolean aBoolean) throws Exception {
                return billingProcessor.getSubscriptionListingDetails(sku);
            }
        });
    }

    /**
     * Products with no subscription details are skipped, so the list can be shorter than skuList;
     * an empty input gives an empty list.
     */
    public Observable<List<TransactionDetails>> getSubscriptionDetails(final List<String> skuList) {
        return getInitObservable().map(new Function<Boolean, List<TransactionDetails>>() {
            @Override
            public List<TransactionDetails> apply(Boolean aBoolean) throws Exception {
                billingProcessor.loadOwnedPurchasesFromGoogle();
                List<TransactionDetails> details = new ArrayList<>();
                for (String sku : skuList) {
                    TransactionDetails detail = billingProcessor.getSubscriptionTransactionDetails(sku);
                    if (null != detail) {
                        details.add(detail);
                    }
                }
                return details;
            }
        });
    }

    /**
     * Batch form of the single-product listing query, for subscription products.
     */
    public Observable<List<SkuDetails>> getSubscribeptionDefails(final ArrayList<String> sku) {
        return getInitObservable().map(new Function<Boolean, List<SkuDetails>>() {
            @Override
            public List<SkuDetails> apply(Boolean aBoolean) throws Exception {
                return billingProcessor.getSubscriptionListingDetails(sku);
            }
        });
    }

    /**
     * Batch listing query for one-off products.
     */
    public Observable<List<SkuDetails>> getPurchaseSkuDetails(final ArrayList<String> sku) {
        return getInitObservable().map(new Function<Boolean, List<SkuDetails>>() {
            @Override
            public List<SkuDetails> apply(Boolean aBoolean) throws Exception {
                return billingProcessor.getPurchaseListingDetails(sku);
            }
        });
    }

    /**
     * Single-product listing query for one-off products; a null answer errors as in the
     * subscription form.
     */
    public Observable<SkuDetails> getPurchaseSkuDetails(final String sku) {
        return getInitObservable().map(new Function<Boolean, SkuDetails>() {
            @Override
            public SkuDetails apply(Boolean aBoolean) throws Exception {
                return billingProcessor.getPurchaseListingDetails(sku);
            }
        });
    }

    /**
     * Reads the library's owned-subscription list as it stands, without reloading it first.
     */
    public Observable<List<String>> getOwnedSubscripTion() {
        return getInitObservable().map(new Function<Boolean, List<String>>() {
            @Override
            public List<String> apply(Boolean aBoolean) throws Exception {
                return billingProcessor.listOwnedSubscriptions();
            }
        });
    }

    /**
     * With no processor, the callback is ignored. With no purchase in flight it is only logged and
     * no result is emitted. A BUY is consumed at once so it can be bought again, and a failed
     * consume is reported with code 7.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (null != billingProcessor) {
            IapLogEvent.LogPurchased(activity, productId);
            if (null != one) {
                if (one.first == PayType.BUY) {
                    if (billingProcessor.consumePurchase(productId)) {
                        IapLogEvent.LogConsumed(activity, productId);
                        transactionDetailsPublishSubject.onNext(IapResult.newBuilder().success(true).transactionDetails(details).build());
                    } else {
                        transactionDetailsPublishSubject.onNext(onFailed("Consume failed!", 7, productId));
                    }
                } else if (one.first == PayType.SUB) {
                    IapLogEvent.LogSubscribed(activity, productId);
                    transactionDetailsPublishSubject.onNext(IapResult.newBuilder().success(true).transactionDetails(details).build());
                }
            }
            // Clears the pending purchase whatever branch ran.
            one = null;
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // the library does not name the product: it is the one in flight
        String productId = null == one ? null : one.second;
        IapLogEvent.LogFailed(activity, productId, errorCode, error);
        // 7: item already owned, consume it and report success
        if (errorCode == 7) {
            // Consumes only when the library shows the product as owned; a null or empty product
            // id goes straight to failure.
            if (!TextUtils.isEmpty(productId) && billingProcessor.isPurchased(productId)) {
                if (billingProcessor.consumePurchase(productId)) {
                    IapLogEvent.LogConsumed(activity, productId);
                    // Reloads owned purchases before reading the product's details back for the
                    // result.
                    billingProcessor.loadOwnedPurchasesFromGoogle();
                    transactionDetailsPublishSubject.onNext(IapResult.newBuilder().success(true).transactionDetails(billingProcessor.getPurchaseTransactionDetails(productId)).build());
                } else {
                    transactionDetailsPublishSubject.onNext(onFailed("Consume Failed.", 7, productId));
                }
            } else {
                transactionDetailsPublishSubject.onNext(onFailed("Consume Failed.", 7, productId));
            }
        } else if (errorCode == 113) {
            // Code 113 goes to the init stream as false rather than to purchase results, so
            // getInitObservable drops it and no purchase stream receives a result for it.
            booleanPublishSubject.onNext(false);
        } else {
            // Any other code becomes a failed result carrying that code and the in-flight product
            // id.
            transactionDetailsPublishSubject.onNext(onFailed("Code", errorCode, productId));
        }
        one = null;
    }

    @Override
    public void onBillingInitialized() {
        // Releases every operation waiting in getInitObservable.
        booleanPublishSubject.onNext(true);
    }

    private String onCreatePayload() {
        // Appends a random whole number from 0 to 9999 to the prefix; for example Math.random()
        // 0.12345 gives suffix 1234. The value is also kept in mIapPayloadString.
        return mIapPayloadString = IAP_PAYLOAD_BASE + ((int) (Math.random() * 10000));
    }

    /**
     * JSONObject.quote escapes the product id, so quotes or backslashes in it still give valid
     * JSON; a null id gives null details.
     */
    private IapResult onFailed(String errMsg, int code, String sku) {
        // a failed purchase has no receipt: its details carry the product id alone
        TransactionDetails details = null == sku ? null : new TransactionDetails(new PurchaseInfo(
                "{\"productId\":" + JSONObject.quote(sku) + ",\"purchaseToken\":\"\"}", null));
        return IapResult.newBuilder().success(false).errMsg(errMsg).transactionDetails(details).code(code).build();
    }

    /**
     * Outcome of one purchase: success results carry the library's details, while failures carry
     * errMsg, code and details holding only the product id. Fields are public and mutable.
     */
    public static class IapResult {
        public TransactionDetails transactionDetails;
        public String errMsg;
        public int code;
        public boolean success;

        private IapResult(Builder builder) {
            transactionDetails = builder.transactionDetails;
            errMsg = builder.errMsg;
            code = builder.code;
            success = builder.success;
        }

        public static Builder newBuilder() {
            return new Builder();
        }


        /**
         * Fields left unset stay null, 0 or false.
         */
        public static final class Builder {
            private TransactionDetails transactionDetails;
            private String errMsg;
            private int code;
            private boolean success;

            private Builder() {
            }

            public Builder transactionDetails(TransactionDetails val) {
                transactionDetails = val;
                return this;
            }

            public Builder errMsg(String val) {
                errMsg = val;
                return this;
            }

            public Builder code(int val) {
                code = val;
                return this;
            }

            public Builder success(boolean val) {
                success = val;
                return this;
            }

            public IapResult build() {
                return new IapResult(this);
            }
        }
    }

}

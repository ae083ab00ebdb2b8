package com.prinozo.universal.factroy;

import android.content.Context;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pull.PullListView;
import com.prinozo.universal.pull.PullSettingsView;
import com.prinozo.universal.pull.PullView;
import com.prinozo.universal.ui.view.CommentMessageBoardView;
import com.prinozo.universal.ui.view.CommentView;
import com.prinozo.universal.ui.view.CustomGridView;
import com.prinozo.universal.ui.view.Detail1c;
import com.prinozo.universal.ui.view.Detail2c;
import com.prinozo.universal.ui.view.Detail3c;
import com.prinozo.universal.ui.view.Detail4c;
import com.prinozo.universal.ui.view.Detail5c;
import com.prinozo.universal.ui.view.Detail6c;
import com.prinozo.universal.ui.view.Detail7c;
import com.prinozo.universal.ui.view.Detail8cforEC;
import com.prinozo.universal.ui.view.Divider;
import com.prinozo.universal.ui.view.EcommerceCommitOrderSuccessView;
import com.prinozo.universal.ui.view.EcommerceFillInOrderView;
import com.prinozo.universal.ui.view.EcommerceGoodsDescView;
import com.prinozo.universal.ui.view.EcommerceGoodsPriceDetailView;
import com.prinozo.universal.ui.view.EcommerceHomeView;
import com.prinozo.universal.ui.view.EcommerceMyOrderView;
import com.prinozo.universal.ui.view.EcommercePayStatusView;
import com.prinozo.universal.ui.view.EcommerceShoppingCarView;
import com.prinozo.universal.ui.view.FeedbackView;
import com.prinozo.universal.ui.view.Gallery1StyleView;
import com.prinozo.universal.ui.view.Gallery2StyleView;
import com.prinozo.universal.ui.view.Gallery3StyleHalfView;
import com.prinozo.universal.ui.view.Gallery3StyleView;
import com.prinozo.universal.ui.view.GateShopDetailView;
import com.prinozo.universal.ui.view.GateShopHomeView;
import com.prinozo.universal.ui.view.Grid1StyleHalfView;
import com.prinozo.universal.ui.view.Grid1StyleView;
import com.prinozo.universal.ui.view.Grid2StyleHalfView;
import com.prinozo.universal.ui.view.Grid2StyleView;
import com.prinozo.universal.ui.view.Grid3StyleView;
import com.prinozo.universal.ui.view.Grid7StyleView;
import com.prinozo.universal.ui.view.ListImageHalfView;
import com.prinozo.universal.ui.view.ListImageView;
import com.prinozo.universal.ui.view.ListMessageBoardView;
import com.prinozo.universal.ui.view.ListStyleHalfView;
import com.prinozo.universal.ui.view.ListStyleView;
import com.prinozo.universal.ui.view.ListTitleHalfView;
import com.prinozo.universal.ui.view.ListTitleView;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal.ui.view.Login1View;
import com.prinozo.universal.ui.view.LoginView;
import com.prinozo.universal.ui.view.MyWebView;
import com.prinozo.universal.ui.view.OrderDetailView;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.SearchView;
import com.prinozo.universal.ui.view.SearchViewNew;
import com.prinozo.universal.ui.view.SearchViewNewResult;
import com.prinozo.universal.ui.view.VersionInfoView;
import com.prinozo.universal.ui.view.VideoPlayView;
import com.prinozo.universal.ui.view.ZoomView;
import com.prinozo.universal.ui.view.noscroll.Grid4StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid5StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid6StyleView;
import com.prinozo.universal.ui.view.noscroll.ListImage1View;
import com.prinozo.universal.ui.view.noscroll.ListStyle1View;
import com.prinozo.universal.ui.view.noscroll.ListTile1View;
import com.prinozo.universal.ui.view.noscroll.ListTitle2View;
import com.prinozo.universal.ui.view.user.PictureCommentView;
import com.prinozo.universal.ui.view.user.UserActionRecordView;
import com.prinozo.universal.ui.view.user.UserActivitiesListView;
import com.prinozo.universal.ui.view.user.UserActivityDetailView;
import com.prinozo.universal.ui.view.user.UserCircleView;
import com.prinozo.universal.ui.view.user.UserHeadView;

/**
 * Maps a view's numeric style code to the RootView subclass that renders it. Each code may appear
 * in only one case label, because Java rejects duplicate labels in a switch, so a code can never
 * be moved to a second view by adding another case.
 */
public class ViewFactroy {

    /**
     * Builds a new view for viewbean and passes context, viewbean and postBg through unchanged.
     * The result is null when the style code has no case, so callers must check for null before
     * using it.
     */
    public static RootView factroy(Context context, ViewBean viewbean,
                                   boolean postBg) {
        // Stays null unless a case assigns it. The outer switch has no default, so unknown style
        // codes fall through to the return.
        RootView mRootView = null;
        // Several codes share a view through stacked labels; for example, 4051 and 12002 both build
        // Grid4StyleView. Adding a code to an existing view means adding a label to that group.
        switch (viewbean.getViewStyle()) {
            case 4001:
                mRootView = new Grid1StyleView(context, viewbean, postBg);
                break;
            case 5001:
                mRootView = new Grid1StyleHalfView(context, viewbean, postBg);
                break;
            case 4002:
                mRootView = new Grid2StyleView(context, viewbean, postBg);
                break;
            case 5002:
                mRootView = new Grid2StyleHalfView(context, viewbean, postBg);
                break;
            case 4003:
            case 5003:
                mRootView = new Grid3StyleView(context, viewbean, postBg);
                break;
            case 6001:
                mRootView = new Gallery2StyleView(context, viewbean, postBg);
                break;
            case 6002:
                mRootView = new Gallery3StyleView(context, viewbean, postBg);
                break;
            case 7002:
                mRootView = new Gallery3StyleHalfView(context, viewbean, postBg);
                break;
            case 8001:
                mRootView = new Login1View(context, viewbean, postBg);
                break;
            case 8002:
                mRootView = new SearchView(context, viewbean, postBg);
                break;
            case 6051:
            case 6052:
            case 7001:
                mRootView = new Gallery1StyleView(context, viewbean, postBg);
                break;
            case -1010:
                mRootView = new Detail1c(context, viewbean, postBg);
                break;
            case -1011:
                mRootView = new Detail2c(context, viewbean, postBg);
                break;
            case -1012:
                mRootView = new Detail3c(context, viewbean, postBg);
                break;
            case -1013:
                mRootView = new Detail4c(context, viewbean, postBg);
                break;
            case 2001:
                mRootView = new ListStyleView(context, viewbean, postBg);
                break;
            case 3001:
                mRootView = new ListStyleHalfView(context, viewbean, postBg);
                break;
            case 2003:
                mRootView = new ListImageView(context, viewbean, postBg);
                break;
            case 3003:
                mRootView = new ListImageHalfView(context, viewbean, postBg);
                break;
            case 2002:
                mRootView = new ListTitleView(context, viewbean, postBg);
                break;
            case 3002:
                mRootView = new ListTitleHalfView(context, viewbean, postBg);
                break;
            case 2051:
            case 11001:
                mRootView = new ListStyle1View(context, viewbean, postBg);
                break;
            case 2052:
            case 11002:
                mRootView = new ListTile1View(context, viewbean, postBg);
                break;
            case 2053:
            case 11003:
                mRootView = new ListImage1View(context, viewbean, postBg);
                break;
            case 11004:
                mRootView = new ListTitle2View(context, viewbean, postBg);
                break;
            case 10001:
                // the action type of the first data item decides the view
                if (viewbean.getListDataBean().size() > 0) {
                    // The cast assumes every list element is a DataBean. Any other element type
                    // throws ClassCastException here.
                    DataBean data = (DataBean) viewbean.getListDataBean().get(0);
                    // These action numbers form a separate set from the view style codes. Action
                    // 15, 101 and 151 match style codes 15, 101 and 151 below only by value.
                    switch (data.getActionType()) {
                        case 9:
                            // Action 9 builds the same view as style -1001. Likewise, action 2
                            // matches -1002, 14 matches -1023, 51 matches -1024 and 152 matches
                            // -1022.
                            mRootView = new ListMessageBoardView(context, viewbean, postBg);
                            break;
                        case 2:
                            mRootView = new MyWebView(context, viewbean, postBg);
                            break;
                        case 7:
                            // LocationView is obtained through getInstance rather than constructed
                            // directly. The third argument is always null from this path.
                            mRootView = LocationView.getInstance(context, viewbean, null, postBg);
                            break;
                        case 14:
                            mRootView = new UserCircleView(context, viewbean, postBg);
                            break;
                        case 51:
                            mRootView = new UserHeadView(context, viewbean, postBg);
                            break;
                        case 18:
                            mRootView = new SearchViewNew(context, viewbean, postBg);
                            break;
                        case 15:
                            // This path passes true as the last argument, while style codes 15 and
                            // 2055 pass false. That flag is the only difference between the two
                            // ways of reaching GateShopHomeView.
                            mRootView = GateShopHomeView.getInstance(context, viewbean, postBg, true);
                            break;
                        case 101:
                            mRootView = new EcommerceHomeView(context, viewbean, postBg);
                            break;
                        case 151:
                            mRootView = new EcommerceMyOrderView(context, viewbean, postBg);
                            break;
                        case 152:
                            mRootView = new EcommerceShoppingCarView(context, viewbean, postBg);
                            break;
                        // An action type with no case leaves the result null, just as an empty
                        // list does.
                        default:
                            mRootView = null;
                    }
                }
                break;
            case -1006:
                mRootView = new LoginView(context, viewbean, postBg);
                break;
            case -1001:
                mRootView = new ListMessageBoardView(context, viewbean, postBg);
                break;
            case -1003:
                mRootView = new CommentMessageBoardView(context, viewbean, postBg);
                break;
            case -1005:
                mRootView = new CommentView(context, viewbean, postBg);
                break;
            case -1007:
                mRootView = new VideoPlayView(context, viewbean, postBg);
                break;
            case -1015:
                mRootView = new PullView(context, viewbean, postBg);
                break;
            case -1016:
                mRootView = new PullListView(context, viewbean, postBg);
                break;
            case -1017:
                mRootView = new PullSettingsView(context, viewbean, postBg);
                break;
            case -1014:
                mRootView = new ZoomView(context, viewbean, postBg);
                break;
            case 9001:
                mRootView = new SearchViewNewResult(context, viewbean, postBg);
                break;
            case 20:
                mRootView = new VersionInfoView(context, viewbean, postBg);
                break;
            case -1019:
                mRootView = new PictureCommentView(context, viewbean, postBg);
                break;
            case 65281:
                mRootView = new FeedbackView(context, viewbean, postBg);
                break;
            case 12006:
            case 4056:
                mRootView = new Grid7StyleView(context, viewbean, postBg);
                break;
            case 10002:
                mRootView = new Divider(context, viewbean, postBg);
                break;
            // Style 15 is a view style code here, not the action type 15 used under 10001. This
            // path passes false for the last argument.
            case 15:
            case 2055:
                mRootView = GateShopHomeView.getInstance(context, viewbean, postBg, false);
                break;
            case -1032:
                mRootView = new GateShopDetailView(context, viewbean, postBg);
                break;
            case 61441:
                mRootView = new Detail5c(context, viewbean, postBg);
                break;
            case 61442:
                mRootView = new Detail6c(context, viewbean, postBg);
                break;
            case 61443:
                mRootView = new Detail7c(context, viewbean, postBg);
                break;
            case -1031:
                mRootView = new Detail8cforEC(context, viewbean, postBg);
                break;
            case 2085:
                mRootView = new UserActivitiesListView(context, viewbean, postBg);
                break;
            case 4051:
            case 12002:
                mRootView = new Grid4StyleView(context, viewbean, postBg);
                break;
            case 4052:
            case 12001:
                mRootView = new Grid5StyleView(context, viewbean, postBg);
                break;
            case 4053:
            case 12003:
                mRootView = new Grid6StyleView(context, viewbean, postBg);
                break;
            case 4057:
                mRootView = new CustomGridView(context, viewbean, postBg);
                break;
            case 61444:
                mRootView = new UserActivityDetailView(context, viewbean, postBg);
                break;
            case 61445:
                mRootView = new UserActionRecordView(context, viewbean, postBg);
                break;
            case -1028:
                mRootView = new EcommercePayStatusView(context, viewbean, postBg);
                break;
            case -1027:
                mRootView = new EcommerceCommitOrderSuccessView(context, viewbean, postBg);
                break;
            case -1026:
                mRootView = new EcommerceFillInOrderView(context, viewbean, postBg);
                break;
            case -1025:
                mRootView = new EcommerceGoodsDescView(context, viewbean, postBg);
                break;
            case -1021:
                mRootView = new EcommerceGoodsPriceDetailView(context,viewbean,postBg);
                break;
            case -1030:
                mRootView = new OrderDetailView(context, viewbean, postBg);
                break;
            case -1002:
                mRootView = new MyWebView(context, viewbean, postBg);
                break;
            case -1024:
                mRootView = new UserHeadView(context, viewbean, postBg);
                break;
            case -1023:
                mRootView = new UserCircleView(context, viewbean, postBg);
                break;
            case -1022:
                mRootView = new EcommerceShoppingCarView(context, viewbean, postBg);
                break;
            // Styles 101 and 151 build the same views as action types 101 and 151 under style
            // 10001, but without needing a data item.
            case 101:
                mRootView = new EcommerceHomeView(context, viewbean, postBg);
                break;
            case 151:
                mRootView = new EcommerceMyOrderView(context, viewbean, postBg);
                break;
        }
        // May be null, either for an unmapped style or for style 10001 with an empty list or an
        // unmapped action type.
        return mRootView;
    }

}

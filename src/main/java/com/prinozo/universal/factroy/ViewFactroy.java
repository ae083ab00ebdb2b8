/*
 * Turns a ViewBean into the matching RootView subclass, choosing the class from the bean's view
 * style code and passing the caller's context, the bean and the postBg flag into the view. Most
 * codes build one class each, but some codes build the same class. The VIEW_FUNCTION_VIEW code
 * does not fix a class; it looks at the action type of the first data item in the bean's list.
 * LocationView and GateShopHomeView are obtained through their own getInstance methods rather than
 * constructed here. The method keeps no state between calls, and it returns null whenever no case
 * or action type matches.
 */
package com.prinozo.universal.factroy;

import android.content.Context;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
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
 * Holds only the static factory method below, with no fields, so callers use it without creating
 * an instance and calls from different screens share nothing through this class.
 */
public class ViewFactroy {

    /**
     * Returns a new or getInstance-provided RootView for the bean's view style, or null when the
     * style code, or the function-view action type, is not handled. Callers must check for null
     * before adding the result to a layout. The postBg flag is not read here; it is handed
     * unchanged to every constructor and getInstance call.
     */
    public static RootView factroy(Context context, ViewBean viewbean,
                                   boolean postBg) {
        // Starting at null is what makes the method return null for an unmatched style code,
        // because the outer switch has no default branch; an unmatched code simply skips every
        // case and reaches the return.
        RootView mRootView = null;
        // Several codes share a view through stacked labels; for example, 4051 and 12002 both build
        // Grid4StyleView. Adding a code to an existing view means adding a label to that group.
        switch (viewbean.getViewStyle()) {
            // Each case label must be a compile-time constant and no two labels may have the same
            // value, so a new ViewConstant code that reuses an existing value will not compile
            // here.
            case ViewConstant.VIEW_GRID1STYLEVIEW:
                mRootView = new Grid1StyleView(context, viewbean, postBg);
                break;
            // Grid1 and Grid2 have separate half-width classes, while the Grid3 half code below
            // reuses the full-width class.
            case ViewConstant.VIEW_HALF_GRID1STYLEVIEW:
                mRootView = new Grid1StyleHalfView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_GRID2STYLEVIEW:
                mRootView = new Grid2StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_HALF_GRID2STYLEVIEW:
                mRootView = new Grid2StyleHalfView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_GRID3STYLEVIEW:
            // VIEW_HALF_GRID3STYLEVIEW has no class of its own, so any half-specific layout has to
            // be handled inside Grid3StyleView using the bean it receives.
            case ViewConstant.VIEW_HALF_GRID3STYLEVIEW:
                mRootView = new Grid3StyleView(context, viewbean, postBg);
                break;
            // The class is chosen by code, not by name: VIEW_GALLERY1STYLE builds
            // Gallery2StyleView and VIEW_GALLERY2STYLE builds Gallery3StyleView, so renaming
            // either side means checking this mapping.
            case ViewConstant.VIEW_GALLERY1STYLE:
                mRootView = new Gallery2StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_GALLERY2STYLE:
                mRootView = new Gallery3StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_HALF_GALLERY2STYLE:
                mRootView = new Gallery3StyleHalfView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LOGIN_1:
                mRootView = new Login1View(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_SEARCHVIEW:
                mRootView = new SearchView(context, viewbean, postBg);
                break;
            // Three codes map to Gallery1StyleView, including the half-width gallery code, so that
            // class receives both full-width and half-width beans.
            case ViewConstant.VIEW_GALLERY11STYLE:
            case ViewConstant.VIEW_GALLERY21STYLE:
            case ViewConstant.VIEW_HALF_GALLERY1STYLE:
                mRootView = new Gallery1StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL1CSTYLE:
                mRootView = new Detail1c(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL2CSTYLE:
                mRootView = new Detail2c(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL3CSTYLE:
                mRootView = new Detail3c(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL4CSTYLE:
                mRootView = new Detail4c(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LISTSTYLEVIEW:
                mRootView = new ListStyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_HALF_LISTSTYLEVIEW:
                mRootView = new ListStyleHalfView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LISTIMAGEVIEW:
                mRootView = new ListImageView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_HALF_LISTIMAGEVIEW:
                mRootView = new ListImageHalfView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LISTTITLEVIEW:
                mRootView = new ListTitleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_HALF_LISTTITLEVIEW:
                mRootView = new ListTitleHalfView(context, viewbean, postBg);
                break;
            // These paired codes and the ListTitle2 case below build classes from the noscroll
            // view package rather than the main ui.view package.
            case ViewConstant.VIEW_LISTSTYLE1VIEW:
            case ViewConstant.VIEW_LISTSTYLE11VIEW:
                mRootView = new ListStyle1View(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LISTTITLE1VIEW:
            case ViewConstant.VIEW_LISTTITLE11VIEW:
                // The class for the LISTTITLE1 codes is spelled ListTile1View; it is a different
                // class from ListTitleView and ListTitle2View.
                mRootView = new ListTile1View(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LISTIMAGE1VIEW:
            case ViewConstant.VIEW_LISTIMAGE11VIEW:
                mRootView = new ListImage1View(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LISTTITLE2VIEW:
                mRootView = new ListTitle2View(context, viewbean, postBg);
                break;
            // Unlike every other case, the class here depends on the bean's data and not only on
            // its style code, so the same code can yield a web view, a message board, a shop view
            // or an e-commerce view.
            case ViewConstant.VIEW_FUNCTION_VIEW:
                // the action type of the first data item decides the view
                if (viewbean.getListDataBean().size() > 0) {
                    DataBean data = viewbean.getListDataBean().get(0);
                    // Only the first item's action type is read; for example, a list whose first
                    // item has action type 2 builds MyWebView, whatever the later items hold. The
                    // numeric cases must stay distinct literals, for the same compile-time reason
                    // as the outer switch.
                    switch (data.getActionType()) {
                        case 9:
                            mRootView = new ListMessageBoardView(context, viewbean, postBg);
                            break;
                        case 2:
                            mRootView = new MyWebView(context, viewbean, postBg);
                            break;
                        case 7:
                            // LocationView comes from its getInstance method, with null passed as
                            // the third argument, so whether each call gets a fresh view depends
                            // on that method and not on this factory.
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
                            // Reaching GateShopHomeView through action type 15 passes true as the
                            // last argument, while the two GATESHOP style codes further down pass
                            // false, so the two routes can produce differently configured views.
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
                        // Any other action type gives null, the same result as an empty data list.
                        default:
                            mRootView = null;
                    }
                }
                break;
            case ViewConstant.VIEW_LOGIN:
                mRootView = new LoginView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LIST_MESSAGE_VIEW:
                mRootView = new ListMessageBoardView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_COMMENT_MESSAGE_BOARD_VIEW:
                mRootView = new CommentMessageBoardView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_COMMENTVIEW:
                mRootView = new CommentView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_VIDEO:
                mRootView = new VideoPlayView(context, viewbean, postBg);
                break;
            // The three pull codes build classes from the pull package, each receiving the same
            // three arguments as the ui.view classes.
            case ViewConstant.VIEW_PULLVIEW:
                mRootView = new PullView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_PULL_LISTVIEW:
                mRootView = new PullListView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_PULL_SETTINGVIEW:
                mRootView = new PullSettingsView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ZOOMVIEW:
                mRootView = new ZoomView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_SEARCH_RESULT:
                mRootView = new SearchViewNewResult(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_VERSION_INFOVIEW:
                mRootView = new VersionInfoView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_USER_COMMENTVIEW:
                mRootView = new PictureCommentView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_FEEDBACK_VIEW:
                mRootView = new FeedbackView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_GRID7STYLEVIEW:
            case ViewConstant.VIEW_GRID71STYLEVIEW:
                mRootView = new Grid7StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DIVIDER:
                mRootView = new Divider(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_GATESHOP_HOMEVIEW:
            // VIEW_GATESHOP_HOMEVIEW and VIEW_GATESHOP_MAP share one getInstance call with false
            // as the last argument, so a change to how the home view is obtained affects both
            // codes.
            case ViewConstant.VIEW_GATESHOP_MAP:
                mRootView = GateShopHomeView.getInstance(context, viewbean, postBg, false);
                break;
            case ViewConstant.VIEW_GATESHOP_DETAILVIEW:
                mRootView = new GateShopDetailView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL5CSTYLE:
                mRootView = new Detail5c(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL6CSTYLE:
                mRootView = new Detail6c(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL7CSTYLE:
                mRootView = new Detail7c(context, viewbean, postBg);
                break;
            // Detail8cforEC is built for the e-commerce picture-show code, while
            // VIEW_DETAIL8CSTYLE further down builds UserActivityDetailView, so the Detail8 class
            // name does not follow the DETAIL8 constant.
            case ViewConstant.VIEW_ECOMMERCE_PICSHOW_VIEW:
                mRootView = new Detail8cforEC(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_LISTACTIVITYVIEW:
                mRootView = new UserActivitiesListView(context, viewbean, postBg);
                break;
            // Each of the Grid4, Grid5 and Grid6 classes serves two codes and comes from the
            // noscroll package, unlike the Grid1 to Grid3 and Grid7 classes.
            case ViewConstant.VIEW_GRID4STYLEVIEW:
            case ViewConstant.VIEW_GRID41STYLEVIEW:
                mRootView = new Grid4StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_GRID5STYLEVIEW:
            case ViewConstant.VIEW_GRID51STYLEVIEW:
                mRootView = new Grid5StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_GRID6STYLEVIEW:
            case ViewConstant.VIEW_GRID61STYLEVIEW:
                mRootView = new Grid6StyleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_CUSTOM_LIST:
                mRootView = new CustomGridView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_DETAIL8CSTYLE:
                // VIEW_DETAIL8CSTYLE maps to the user activity detail class, not to a Detail class
                // from the ui.view package.
                mRootView = new UserActivityDetailView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ACTION_STORE:
                mRootView = new UserActionRecordView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_PAY_STATUS_VIEW:
                mRootView = new EcommercePayStatusView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_COMMIT_SUCCESEE_ORDER:
                mRootView = new EcommerceCommitOrderSuccessView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_FILLINORDER:
                mRootView = new EcommerceFillInOrderView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_GOODSDESC:
                mRootView = new EcommerceGoodsDescView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_GOODSPRICEVIEW:
                mRootView = new EcommerceGoodsPriceDetailView(context,viewbean,postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_ORDERDETAIL_VIEW:
                mRootView = new OrderDetailView(context, viewbean, postBg);
                break;
            // From here down, several direct codes build the same classes as function-view action
            // types: MyWebView as action 2, UserHeadView as 51, UserCircleView as 14,
            // EcommerceShoppingCarView as 152, EcommerceHomeView as 101 and EcommerceMyOrderView
            // as 151. A change to how one of these is built has to be made on both routes to keep
            // them alike.
            case ViewConstant.VIEW_MYWEBVIEW:
                mRootView = new MyWebView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_USER_HEADVIEW:
                mRootView = new UserHeadView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_USER_CIRCLEVIEW:
                mRootView = new UserCircleView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_SHOPPINGCART:
                mRootView = new EcommerceShoppingCarView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCEHOMEVIEW:
                mRootView = new EcommerceHomeView(context, viewbean, postBg);
                break;
            case ViewConstant.VIEW_ECOMMERCE_ORDERLIST_VIEW:
                mRootView = new EcommerceMyOrderView(context, viewbean, postBg);
                break;
        }
        // The result is either the single view built by the matching case or null; no case adds to
        // or changes the bean before it is passed on.
        return mRootView;
    }

}

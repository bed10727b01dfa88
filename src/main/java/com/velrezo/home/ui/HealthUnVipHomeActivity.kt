/*
 * Shows the VIP membership tiers and lets a logged-in user buy one. The presenter created in
 * initData loads the tiers, and getVipGoodsSuccess fills a horizontal pager of levels plus a
 * two-column grid of privileges, keyed by pager position in goodsDatas. Swiping the pager swaps
 * the grid's list to match the new page. Tapping a level either routes to login or asks for
 * confirmation, creates an order on the network and then routes to payment. Tapping a privilege
 * opens ShowVipInterestActivity.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.network.ApiException
import com.velrezo.common.network.CallException
import com.velrezo.common.network.NetworkManager
import com.velrezo.common.network.Response
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivityKt
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.MoneyUtil
import com.velrezo.home.R
import com.velrezo.home.adapter.VipGoodsAdapter
import com.velrezo.home.adapter.VipLevelAdapter
import com.velrezo.home.api.Employee
import com.velrezo.home.contract.VipGoodsContract
import com.velrezo.home.entity.VipGoodsEntity
import com.velrezo.home.presenter.VipGoodsPresenter
import com.velrezo.home.utils.RecyclerViewPagerUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_health_un_vip.*

class HealthUnVipHomeActivity : BaseActivityKt(), VipGoodsContract.View, CommonItemClick, RecyclerViewPager.OnPageChangedListener {
    // Created in initData; because it is lateinit, any use before initData runs would throw.
    private lateinit var presenter: VipGoodsPresenter
    private var goodsAdapter: VipGoodsAdapter? = null

    private var levelAdapter: VipLevelAdapter? = null

    private var levelDatas: ArrayList<VipGoodsEntity.DataBean> = ArrayList()
    // Maps each pager position to that level's privilege list, for example three levels give keys
    // 0, 1 and 2. It is filled by getVipGoodsSuccess and read by OnPageChanged.
    private var goodsDatas: HashMap<Int, ArrayList<VipGoodsEntity.DataBean.VipLabelConfigsBean>> = HashMap()

    // Built on the first level tap and reused on every later tap.
    private var sureDialog: SimpleDialog? = null

    override fun getLayout(): Int {
        return R.layout.activity_health_un_vip
    }

    // The title bar's left button closes the screen.
    override fun initListener() {
        titleView.setLeftClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        // The presenter reports back to this view through getVipGoodsSuccess or getVipGoodsFail.
        presenter = VipGoodsPresenter(this)
        presenter.getVipGoods()
    }

    override fun getVipGoodsSuccess(data: VipGoodsEntity?) {
        // Needs code 200 and at least one level; any other response leaves both lists empty and
        // shows no message.
        if (data?.code == 200 && (data.data != null && data.data.size > 0)) {
            levelAdapter = VipLevelAdapter(this, vpager, data.data, this)
            val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            vpager.layoutManager = linearLayoutManager
            vpager.adapter = levelAdapter
            vpager.setHasFixedSize(true)
            vpager.isLongClickable = true
            vpager.addOnPageChangedListener(this)
            RecyclerViewPagerUtil.setting(vpager)

            // The pager index equals the list index, so OnPageChanged can look up a page's
            // privileges directly.
            for (i in data.data.indices) {
                goodsDatas[i] = data.data[i].vipLabelConfigs
            }
            // The grid opens on the first level's privileges, matching the pager's starting page.
            if (goodsDatas.size > 0) {
                goodsAdapter = VipGoodsAdapter(this, goodsDatas[0], this)
                val gridLayoutManager = GridLayoutManager(this, 2)
                recyclerview.layoutManager = gridLayoutManager
                recyclerview.adapter = goodsAdapter

                goodsAdapter?.setData(goodsDatas[0])
            }
        }
    }

    override fun getVipGoodsFail(message: String?) {
        // The presenter's failure message is shown as a short toast.
        ToastUtils.showShort(message)
    }

    // The new page number picks the grid's list from goodsDatas; positions not listed in the when
    // leave the grid unchanged.
    override fun OnPageChanged(oldPosition: Int, newPosition: Int) {
        when (newPosition) {
            0 -> goodsAdapter?.setData(goodsDatas[0])
            1 -> goodsAdapter?.setData(goodsDatas[1])
            2 -> goodsAdapter?.setData(goodsDatas[2])
        }
    }

    // Both adapters send their taps here, and the bean's type tells whether a level or a privilege
    // was tapped.
    override fun itemClick(position: Int, bean: Any?) {
        if (bean is VipGoodsEntity.DataBean) {
            //单个VIP等级点击
            //判断登录
            if (UserInfoSPManager.getInstance().isLogin) {
                showSureDialog(bean)
            } else {
                // A user who is not logged in goes to the login route and sees no dialog.
                ARouter.getInstance().build("/user/user_new_login").navigation()
            }
        } else if (bean is VipGoodsEntity.DataBean.VipLabelConfigsBean) {
            val intent = Intent(this, ShowVipInterestActivity::class.java)
            // The extra key is ShowVipInterestActivity.TAG, and the value is the privilege name.
            intent.putExtra(ShowVipInterestActivity.TAG, bean.privilegeName)
            startActivity(intent)
        }
    }

    // The dialog text shows the level name and its yearly price, converted from fen to yuan; for
    // example, 19900 fen is 199 yuan.
    private fun showSureDialog(bean: VipGoodsEntity.DataBean ) {
        if (sureDialog == null) {
            sureDialog = SimpleDialog.BaseBuilder(this)
                .setClickListener(object : ISimpleClickListener {
                    // Confirming starts the order; the dialog is closed later, in the network
                    // callbacks.
                    override fun onSure() {
                        createVipOrder(bean)
                    }

                    override fun onCancel() {
                        sureDialog?.dismiss()
                    }
                })
                .setTitle("温馨提示")
                .setContent("开通" + bean.vipName + "(¥" + MoneyUtil.fenToYuan(bean.vipPrice) + "/年)，将有强大特权为您健康保驾护航！")
                .setConfirmTxt("确定开通")
                .setCancelTxt("暂不开通")
                .setCanceledOnTouchOutside(false)
                .build()
        }
        sureDialog?.show()
    }

    // The order request runs on the io scheduler and its result is handled on the main thread. The
    // subscription is added to compositeDisposable.
    private fun createVipOrder(bean: VipGoodsEntity.DataBean) {
        compositeDisposable?.add(NetworkManager.getInstance().create(Employee::class.java).createVipOrder(bean.vipId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Response<String?>?> {
                @Throws(java.lang.Exception::class)
                override fun accept(response: Response<String?>?) {
                    // The dialog is closed on both the success and error paths, so it never stays
                    // open after a reply.
                    sureDialog?.dismiss()
                    if (response != null) {
                        ToastUtils.showLong(response.msg)
                        // Routes to payment when the response reports success and carries an order
                        // number in data. The price is passed on in fen, as stored on the bean.
                        if (response.isSuccess and !TextUtils.isEmpty(response.data)) {
                            ARouter.getInstance().build("/user/payment")
                                .withString("key_jump_payment_activity_ordernum", response.data)
                                .withInt("key_jump_payment_activity_price", bean.vipPrice)
                                .withString("key_jump_payment_activity_type","key_jump_payment_activity_type_vip")
                                .navigation()
                        }
                    }
                }
            }, object : CallException() {
                // The error's showMessage is shown as a long toast.
                override fun onError(e: ApiException) {
                    sureDialog?.dismiss()
                    ToastUtils.showLong(e.showMessage)
                }
            }))
    }
}

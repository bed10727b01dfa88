/*
 * Shows the signed-in user's membership home screen and a bottom popup for renewing at one of
 * three tiers. The home screen has a horizontal list of privileges, the user's name, an expiry
 * date and a level badge. initView builds the list and a VipInfoPresenter, then asks it for member
 * info and for tier goods. The presenter answers through the VipMemberInfoContract.View callbacks,
 * which either fill the screen or store the goods in bean. The renew button opens a CommonDialog
 * whose views viewClick wires from bean and the stored user profile, and submitting there opens a
 * confirmation SimpleDialog that is created once and then reused.
 */
package com.velrezo.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.velrezo.common.dialog.CommonDialog
import com.velrezo.common.dialog.SimpleDialog
import com.velrezo.common.dialog.listener.ISimpleClickListener
import com.velrezo.common.sp.UserInfoSPManager
import com.velrezo.common.ui.BaseActivity
import com.velrezo.common.ui.BaseApp
import com.velrezo.common.ui.CommonItemClick
import com.velrezo.common.utils.DateUtil
import com.velrezo.common.utils.MoneyUtil
import com.velrezo.common.widget.TitleView
import com.velrezo.home.R
import com.velrezo.home.adapter.VipPersonalInterestAdapter
import com.velrezo.home.contract.VipMemberInfoContract
import com.velrezo.home.entity.VipGoodsEntity
import com.velrezo.home.entity.VipMemberInfo
import com.velrezo.home.presenter.VipInfoPresenter
import org.apache.commons.lang3.StringUtils

class HealthVipHomeActivity : BaseActivity(), CommonItemClick,
    View.OnClickListener, CommonDialog.ViewClick, VipMemberInfoContract.View {
    private lateinit var presenter: VipInfoPresenter

    /**
     * Created in initView before the presenter requests data, so the member-info callback normally
     * finds it set. itemClick also reads it to map a position to its privilege.
     */
    private var adapter: VipPersonalInterestAdapter? = null

    /**
     * Holds the tier goods from the last successful goods request. It stays null until then, and
     * in that case the renewal popup keeps its layout's text.
     */
    private var bean: VipGoodsEntity? = null

    /**
     * Replaced with a new dialog on each renew click. The popup's cancel button dismisses
     * whichever dialog is stored here.
     */
    private var commonDialog: CommonDialog? = null

    /**
     * Built on the first confirmation request and reused afterwards.
     */
    private var upGradeDialog: SimpleDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_vip)
        val titleView: TitleView = findViewById(R.id.titleView)
        titleView.setLeftClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        initView()
    }


    /**
     * Order matters here: the adapter is attached before the presenter is created and queried, so
     * a detail list arriving in getVipInfoSuccess has somewhere to go.
     */
    private fun initView() {
        adapter = VipPersonalInterestAdapter(this, this)
        val ll = LinearLayoutManager(BaseApp.getContext())
        ll.orientation = LinearLayoutManager.HORIZONTAL
        val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
        recyclerView.layoutManager = ll
        val recyclerAdapterView: RecyclerView = findViewById(R.id.recyclerview)
        recyclerAdapterView.adapter = adapter
        findViewById<TextView>(R.id.more_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.more_iv01).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_interest_num_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.arrow_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.renew_tv).setOnClickListener(this)
        presenter = VipInfoPresenter(this)
        // The two requests are independent, so the renewal popup can be opened before either one
        // answers.
        presenter.getVipInfo(UserInfoSPManager.getInstance().userId)
        presenter.getVipGoods()
    }

    /**
     * Each field is written only when it is present and non-blank, so a missing value leaves the
     * layout's default text or image in place rather than clearing it.
     */
    override fun getVipInfoSuccess(data: VipMemberInfo?) {
        data?.let {
            if (it.data.detail != null && adapter != null) {
                adapter!!.setData(it.data.detail!!)
            }
            // The display name comes from the stored profile, not from the response.
            val instance = UserInfoSPManager.getInstance()
            if (StringUtils.isNotBlank(instance.nickName)) {
                val name_tv = findViewById<TextView>(R.id.name_tv)
                name_tv.text = instance.nickName
            }

            if (StringUtils.isNotBlank(it.data.expireTime)) {
                val time_tv = findViewById<TextView>(R.id.time_tv)
                // expireTime arrives as a numeric string. It is parsed to a Long and formatted by
                // DateUtil.getDateToString before the prefix is added.
                val timeStamp = it.data.expireTime.toLong()
                val toDateString: String = DateUtil.getDateToString(timeStamp)
                time_tv.text = "有效期至：$toDateString"
            }

            if (StringUtils.isNotBlank(it.data.vipSynopsis)){
                val vipInterest = findViewById<TextView>(R.id.vip_interest_num_tv)
                vipInterest.text = it.data.vipSynopsis
            }

            if (StringUtils.isNotBlank(it.data.isVip.toString())){
                val isVip = it.data.isVip
                // Levels 1, 2 and 3 choose the silver, gold and platinum badges. Any other value
                // leaves the badge unchanged.
                when(isVip){
                    1->{ // 白银会员
                        val level_iv = findViewById<ImageView>(R.id.level_iv)
                        level_iv.setImageResource(R.mipmap.vip_silver_sign1)
                    }
                    2->{ // 黄金会员
                        val level_iv = findViewById<ImageView>(R.id.level_iv)
                        level_iv.setImageResource(R.mipmap.vip_gold_sign1)
                    }
                    3->{ //铂金会员
                        val level_iv = findViewById<ImageView>(R.id.level_iv)
                        level_iv.setImageResource(R.mipmap.vip_platinum_sign1)
                    }
                }
            }
        }
    }

    override fun getVipInfoFail(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * A null payload keeps the previous bean.
     */
    override fun getVipGoodsSuccess(data: VipGoodsEntity?) {
        data?.let {
            this.bean = it
        }
    }

    override fun getVipGoodsFail(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * The privilege is looked up by position in the adapter's entities, not taken from the bean
     * argument.
     */
    override fun itemClick(position: Int, bean: Any?) {
        val intent = Intent(this, ShowVipInterestActivity::class.java)
        // The privilege's name is passed under ShowVipInterestActivity.TAG, where the receiving
        // screen reads the name of the tab to open.
        intent.putExtra(ShowVipInterestActivity.TAG, adapter!!.entities[position].privilegeName)
        startActivity(intent)
    }

    /**
     * Each target has two click views, a label and an icon, that lead to the same screen.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.more_tv -> {
                startActivity(Intent(this, VipRecordListActivity::class.java))
            }
            R.id.more_iv01 -> {
                startActivity(Intent(this, VipRecordListActivity::class.java))
            }
            R.id.vip_interest_num_tv -> { // 查看更多权益
                startActivity(Intent(this, PrivilegeContrastActivity::class.java))
            }
            R.id.arrow_iv -> { // 查看更多权益
                startActivity(Intent(this, PrivilegeContrastActivity::class.java))
            }
            R.id.renew_tv -> { // 立即续期
                // The dialog gets this activity as its ViewClick listener and is positioned at the
                // bottom of the screen.
                commonDialog = CommonDialog(this, R.layout.charge_vip_pop, true, this)
                if (commonDialog != null) {
                    commonDialog!!.setBottomLocation()
                }
            }
        }
    }

    /**
     * Looks up the renewal popup's views by id within the given view. It fills the three tier
     * cards from bean and the header from the stored profile, then attaches the card, cancel and
     * submit handlers. A null view does nothing.
     */
    override fun viewClick(view: View?) {
        if (view!=null){
            val head_iv = view.findViewById<RoundedImageView>(R.id.head_iv)
            val name = view.findViewById<TextView>(R.id.name)
            val cancel = view.findViewById<TextView>(R.id.cancel)
            val vip_silver_ll = view.findViewById<LinearLayout>(R.id.vip_silver_ll)
            val vip_gold_ll = view.findViewById<LinearLayout>(R.id.vip_gold_ll)
            val vip_platinum_ll = view.findViewById<LinearLayout>(R.id.vip_platinum_ll)
            val sumbit_tv = view.findViewById<TextView>(R.id.sumbit_tv)
            val silver_title = view.findViewById<TextView>(R.id.silver_title_tv)
            val silver_charge = view.findViewById<TextView>(R.id.silver_charge_tv)
            val silver_content = view.findViewById<TextView>(R.id.silver_content_tv)

            val gold_title = view.findViewById<TextView>(R.id.gold_title_tv)
            val gold_charge = view.findViewById<TextView>(R.id.gold_charge_tv)
            val gold_content = view.findViewById<TextView>(R.id.gold_content_tv)

            val platinum_title = view.findViewById<TextView>(R.id.platinum_title_tv)
            val platinum_charge = view.findViewById<TextView>(R.id.platinum_charge_tv)
            val platinum_content = view.findViewById<TextView>(R.id.platinum_content_tv)
            bean?.let {
                // Entries 0, 1 and 2 fill the silver, gold and platinum cards in that order, so
                // the list is expected to hold at least three goods. Prices go through
                // MoneyUtil.fenToYuan before display.
                it.data?.let {
                    silver_title.text = it[0].vipName
                    silver_charge.text = MoneyUtil.fenToYuan(it[0].vipPrice)
                    silver_content.text = it[0].vipDesc

                    gold_title.text = it[1].vipName
                    gold_charge.text = MoneyUtil.fenToYuan(it[1].vipPrice)
                    gold_content.text = it[1].vipDesc

                    platinum_title.text = it[2].vipName
                    platinum_charge.text = MoneyUtil.fenToYuan(it[2].vipPrice)
                    platinum_content.text = it[2].vipDesc
                }
            }

            Glide.with(this).load(UserInfoSPManager.getInstance().headPhoto).centerCrop().into(head_iv)
            name.text = UserInfoSPManager.getInstance().nickName
            // Selecting a card only swaps backgrounds: the tapped card gets vip_charge_bg and the
            // other two get vip_charge_un_bg. No field records which card was chosen.
            vip_silver_ll.setOnClickListener{ // 白银会员
                vip_silver_ll.setBackgroundResource(R.mipmap.vip_charge_bg)
                vip_gold_ll.setBackgroundResource(R.mipmap.vip_charge_un_bg)
                vip_platinum_ll.setBackgroundResource(R.mipmap.vip_charge_un_bg)
            }
            vip_gold_ll.setOnClickListener{ // 黄金会员
                vip_silver_ll.setBackgroundResource(R.mipmap.vip_charge_un_bg)
                vip_gold_ll.setBackgroundResource(R.mipmap.vip_charge_bg)
                vip_platinum_ll.setBackgroundResource(R.mipmap.vip_charge_un_bg)
            }
            vip_platinum_ll.setOnClickListener{  // 铂金会员
                vip_silver_ll.setBackgroundResource(R.mipmap.vip_charge_un_bg)
                vip_gold_ll.setBackgroundResource(R.mipmap.vip_charge_un_bg)
                vip_platinum_ll.setBackgroundResource(R.mipmap.vip_charge_bg)
            }
            cancel.setOnClickListener{
                // Checked against isShow, so a tap after the dialog has already closed does
                // nothing.
                if (commonDialog != null && commonDialog!!.isShow) {
                    commonDialog!!.dismiss()
                }
            }
            sumbit_tv.setOnClickListener{
                openUpGradeDialog("温馨提示", "是否确认升级会员")
            }
        }
    }


    /**
     * Once the dialog exists, later calls just show it again, so the title and content passed on
     * those calls are not applied.
     */
    private fun openUpGradeDialog(title: String, content: String) {
        if (upGradeDialog != null) {
            upGradeDialog!!.show()
            return
        }
        upGradeDialog = SimpleDialog.BaseBuilder(this)
            .setClickListener(object : ISimpleClickListener {
                override fun onSure() {
                }

                // Reads the field at click time, when it already holds the built dialog.
                override fun onCancel() {
                    if (upGradeDialog != null) {
                        upGradeDialog!!.dismiss()
                    }
                }
            })
            .setTitle(title)
            .setContent(content)
            .setConfirmTxt("确定")
            .setCancelTxt("取消")
            .setCanceledOnTouchOutside(false)
            .build()
        // On the first call the dialog is shown right after it is built.
        if (upGradeDialog != null) {
            upGradeDialog!!.show()
        }
    }

}

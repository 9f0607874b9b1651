/*
 * Shows server-provided navigation entries as a vertical list of colour-styled cards, and opens an
 * entry's URL in a web view when its card is tapped. onCreateView creates the presenter and finds
 * the card container. onResume asks the presenter for the list, and the presenter calls back
 * onGetNavigatorList, which rebuilds the container through the setNavigator extension. Each
 * rebuild clears the old cards first, so repeated loads replace the list rather than adding to it.
 */
package com.tencent.qcloud.tim.demo.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.welraro.imhttp.http.request.NavigationBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindFragment
import com.tencent.qcloud.tim.demo.databinding.ItemDiscoveryBinding
import com.tencent.qcloud.tim.demo.databinding.NavigationFragmentBinding
import com.tencent.qcloud.tim.demo.utils.DeviceInfoUtil
import com.tencent.qcloud.tim.demo.webview.WebViewActivity
import com.tencent.qcloud.tuicore.util.ToastUtil

class NavigationFragment : BaseDatabindFragment<NavigationFragmentBinding, NavigationPresenter>() {

    private var llNavigatorList: LinearLayout? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The presenter is set during view creation, before onResume can ask it to load the list.
        mPresenter = NavigationPresenter()
        val view = inflater.inflate(R.layout.navigation_fragment, container, false)
        llNavigatorList = view.findViewById(R.id.ll_navigator_list)
        initView()
        return view
    }

    override fun onResume() {
        super.onResume()
        // The list is requested on every resume, so the cards refresh each time the user returns
        // to this page, for example from the web view.
        mPresenter?.getNavigatorList()
    }

    fun onGetNavigatorList(list: List<NavigationBean>) {
        //展示导航内容
        llNavigatorList?.setNavigator(list) {
            // An entry with a null or empty url only shows a toast: its click is not reported and
            // no page opens.
            if (!it.url.isNullOrEmpty()) {
                mPresenter?.postNavigatorClick(it.id)

                // The !! cannot fail here because the check above rules out null; the page opens
                // only while the fragment has a context.
                context?.let { c -> WebViewActivity.startWebViewActivity(c, it.url!!) }
            } else {
                ToastUtil.toastLongMessage("链接不能为空")
            }

        }
    }

}
/**
 * 功能描述： 设置发现页
 **/
fun LinearLayout.setNavigator(
    data: List<NavigationBean>?,
    callback: (NavigationBean) -> Unit
) {
    // Clearing first makes each call replace the cards; null data leaves the container empty.
    removeAllViews()
    data?.forEachIndexed { index, navigationBean ->
        val binding: ItemDiscoveryBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_discovery, null, false
        )
        //循环设置item样式
        val colorRes = when (((index + 1) % 4)) {
            // (index + 1) % 4 cycles the four styles: index 0 gives 1, index 2 gives 3, index 3
            // gives 0 and falls to the fourth style, and index 4 gives 1 again.
            1 -> {
                intArrayOf(
                    R.drawable.bg_discovery_1,
                    R.drawable.ic_discovery_1,
                    R.color.text_discover_1,
                    R.drawable.ic_bubble_discover_1
                )
            }

            2 -> {
                intArrayOf(
                    R.drawable.bg_discovery_2,
                    R.drawable.ic_discovery_2,
                    R.color.text_discover_2,
                    R.drawable.ic_bubble_discover_2
                )
            }

            3 -> {
                intArrayOf(
                    R.drawable.bg_discovery_3,
                    R.drawable.ic_discovery_3,
                    R.color.text_discover_3,
                    R.drawable.ic_bubble_discover_3
                )
            }

            else -> {
                intArrayOf(
                    R.drawable.bg_discovery_4,
                    R.drawable.ic_discovery_4,
                    R.color.text_discover_4,
                    R.drawable.ic_bubble_discover_4
                )
            }
        }

        // The array slots are used in a fixed order: card background, icon background, title
        // colour, then bubble image.
        binding.flDiscovery.background = ContextCompat.getDrawable(this.context, colorRes[0])
        binding.ivDiscoveryItem.setBackgroundResource(colorRes[1])
        binding.tvDiscoverTitle.text = navigationBean.name
        binding.tvDiscoverTitle.setTextColor(ContextCompat.getColor(this.context, colorRes[2]))
        binding.ivDiscoveryBubble.setImageResource(colorRes[3])
        val margin = DeviceInfoUtil.dp2px(this.context, 16f)
        // Every card gets a 16dp top margin, and only the last also gets 16dp below it. With three
        // entries, only index 2 gets the bottom margin.
        val bottom = if (index == data.size - 1) margin else 0
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, margin, 0, bottom)
        // The listener captures this entry, so the callback receives the bean of the card that was
        // tapped.
        binding.root.setOnClickListener {
            callback(navigationBean)
        }

        addView(binding.root, layoutParams)
    }


}

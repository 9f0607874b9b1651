/*
 * Hosts two fragments in one container and switches between them with two bottom text tabs.
 * Showing one fragment always hides the other, and the tab colours and selection follow. On a
 * fresh start both fragments are added once under fixed tags. After recreation the restored
 * fragments are found again by those tags and reused.
 */
package com.tencent.qcloud.tim.demo.main

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.navigation.NavigationFragment
import com.tencent.qcloud.tim.demo.profile.ProfileFragment
import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity

/**
 * The discovery page and the profile page, switched by the two tabs at the bottom.
 */
class MainActivity : BaseLightActivity() {

    private lateinit var tabDiscovery: TextView
    private lateinit var tabProfile: TextView
    private lateinit var discoveryFragment: Fragment
    private lateinit var profileFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabDiscovery = findViewById(R.id.main_tab_discovery)
        tabProfile = findViewById(R.id.main_tab_profile)

        val fm = supportFragmentManager
        // A new fragment is made only when the fragment manager has no fragment with that tag,
        // such as on a fresh start.
        discoveryFragment = fm.findFragmentByTag(TAG_DISCOVERY) ?: NavigationFragment()
        profileFragment = fm.findFragmentByTag(TAG_PROFILE) ?: ProfileFragment()
        // Adding again after recreation would put duplicate fragments in the container.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                .add(R.id.main_container, discoveryFragment, TAG_DISCOVERY)
                .add(R.id.main_container, profileFragment, TAG_PROFILE)
                .commitNow()
        }
        tabDiscovery.setOnClickListener { showTab(true) }
        tabProfile.setOnClickListener { showTab(false) }
        // A fresh start shows discovery. After recreation, the tab that was visible before is
        // shown again: a hidden profile means discovery was showing.
        showTab(savedInstanceState == null || profileFragment.isHidden)
    }

    override fun statusBarColor(): Int {
        return R.color.demo_title_bar_bg
    }

    private fun showTab(discovery: Boolean) {
        val show = if (discovery) discoveryFragment else profileFragment
        val hide = if (discovery) profileFragment else discoveryFragment
        // commitNow applies the change at once, so isHidden on the next recreation reflects the
        // visible tab.
        supportFragmentManager.beginTransaction().show(show).hide(hide).commitNow()
        tabDiscovery.isSelected = discovery
        tabProfile.isSelected = !discovery
        tabDiscovery.setTextColor(ContextCompat.getColor(this, if (discovery) R.color.font_blue else R.color.text_color_gray))
        tabProfile.setTextColor(ContextCompat.getColor(this, if (discovery) R.color.text_color_gray else R.color.font_blue))
    }

    companion object {
        private const val TAG_DISCOVERY = "discovery"
        private const val TAG_PROFILE = "profile"
    }
}

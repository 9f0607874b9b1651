/*
 * Lets the user pick an avatar and returns it to the calling screen as a URI in the activity
 * result. initView fills a four-column grid with sixteen bundled drawables and connects the album
 * and camera buttons to SetAvatarUtil. Tapping a grid cell returns that drawable's resource URI at
 * once. An album pick goes through SetAvatarUtil.onOpenPhotoSuccess, and a later UCrop result
 * returns the cropped image's URI. Both paths end in setResultOK.
 */
package com.tencent.qcloud.tim.demo.avatar

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityChooseAvatarBinding
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.tuigroup.util.SetAvatarUtil
import com.yalantis.ucrop.UCrop

class ChooseAvatarActivity : BaseDatabindActivity<ActivityChooseAvatarBinding, ChooseAvatarPresenter>() {

    /**
     * Click positions index straight into this list, so the list given to the adapter must be this
     * same list.
     */
    private val defaultAvatars: ArrayList<Int> = arrayListOf(
        // 卡通风格男性头像（4个）
        R.drawable.ic_def_male_cartoon_1,
        R.drawable.ic_def_male_cartoon_2,
        R.drawable.ic_def_male_cartoon_3,
        R.drawable.ic_def_male_cartoon_4,

        // 写实风格男性头像（4个）
        R.drawable.ic_def_male_1,
        R.drawable.ic_def_male_2,
        R.drawable.ic_def_male_3,
        R.drawable.ic_def_male_4,

        // 卡通风格女性头像（4个）
        R.drawable.ic_def_female_cartoon_1,
        R.drawable.ic_def_female_cartoon_2,
        R.drawable.ic_def_female_cartoon_3,
        R.drawable.ic_def_female_cartoon_4,

        // 写实风格女性头像（4个）
        R.drawable.ic_def_female_1,
        R.drawable.ic_def_female_2,
        R.drawable.ic_def_female_3,
        R.drawable.ic_def_female_4,
    )

    override fun initView() {

        mViewDataBinding.run {
            titleChooseAvatar.apply {
                setBackgroundColor(ContextCompat.getColor(this@ChooseAvatarActivity, R.color.demo_title_bar_bg))
                setTitle(getString(R.string.title_set_avatar), ITitleBarLayout.Position.MIDDLE)
                setOnLeftClickListener { finish() }
            }

            rvDefaultAvatar.run {
                adapter = DefaultAvatarAdapter(defaultAvatars).apply {
                    // The position maps back to a resource id, which becomes a URI so the caller
                    // gets a Uri just as from the crop path.
                    setOnItemClickListener { adapter, view, position ->
                        setResultOK(drawable2Uri(defaultAvatars[position]))
                    }
                }

                // Four columns over sixteen entries gives four rows, one for each group of the
                // list.
                layoutManager = GridLayoutManager(this@ChooseAvatarActivity, 4)
                visibility = View.VISIBLE
            }

            btnPhotoAlbum.setOnClickListener {
                SetAvatarUtil.openPhotoAlbum(this@ChooseAvatarActivity)
            }

            btnTakePicture.setOnClickListener {
                SetAvatarUtil.startCapture(this@ChooseAvatarActivity)
            }
        }
    }

    private fun drawable2Uri(resId: Int): Uri {
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + resources.getResourcePackageName(resId)
                    + "/" + resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(
                resId
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick or crop leaves this screen open with no
        // result set.
        if (resultCode == RESULT_OK && requestCode == SetAvatarUtil.REQUEST_CODE_PHOTO) {
            val uri = data!!.data
            SetAvatarUtil.onOpenPhotoSuccess(uri, this)
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            setResultOK(UCrop.getOutput(data!!))
        }
    }

    /**
     * Every path uses the UCrop.EXTRA_OUTPUT_URI key, so callers read one key whether the URI
     * names a bundled drawable or a crop output.
     */
    private fun setResultOK(data: Uri?) {
        val intent = Intent()
        intent.putExtra(UCrop.EXTRA_OUTPUT_URI, data)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun statusBarColor(): Int {
        return R.color.demo_title_bar_bg
    }

    override fun getLayoutRes(): Int = R.layout.activity_choose_avatar

    companion object {
        const val CODE_CHOOSE_AVATAR = 0x54
    }
}

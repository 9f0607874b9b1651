/*
 * Presenter for the avatar screen, adding nothing to BasePresenter.
 */
package com.tencent.qcloud.tim.demo.avatar

import com.tencent.qcloud.tim.demo.base.BasePresenter

class ChooseAvatarPresenter : BasePresenter<ChooseAvatarActivity>() {
}

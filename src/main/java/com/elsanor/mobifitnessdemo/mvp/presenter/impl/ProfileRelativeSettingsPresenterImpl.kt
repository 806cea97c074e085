/*
 * Shows the permissions of one relative of the signed-in customer and sends each toggle to the
 * server. Both the load and every toggle go through show, which replaces the model with the
 * relative the server returns. A failed request shows the previous model again, so the view
 * returns to the last state the server confirmed.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Relative
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileRelativeSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileRelativeSettingsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileRelativeSettingsViewModel
import rx.Observable

/** The permissions of the relative of the param id; each change goes to the server. */
class ProfileRelativeSettingsPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic
) : BaseAppPresenter<ProfileRelativeSettingsView>(accountLogic), ProfileRelativeSettingsPresenter {

    private var model = ProfileRelativeSettingsViewModel()

    /**
     * first throws inside map if no relative has this id, so the load ends in onError rather than
     * an empty screen.
     */
    override fun setData(paramId: String) =
        show(profileLogic.getProfile().map { profile -> profile.relatives.first { it.id.toString() == paramId } })

    override fun setPermission(position: Int, allowed: Boolean) {
        // The position indexes the last model shown; a position outside its permissions throws
        // here, before any request.
        val permission = model.permissions[position]
        show(profileLogic.setRelativePermission(model.relativeId.toLong(), permission.id, allowed))
    }

    private fun show(relative: Observable<Relative>) {
        relative.handleThreads()
            .subscribe(object : PresenterRxObserver<Relative>() {
                override fun onNext(o: Relative) {
                    // The model is rebuilt from the server's answer, not from the toggle, so the
                    // server decides the final state.
                    model = ProfileRelativeSettingsViewModel(o.id.toString(), o.permissions.map {
                        ProfileRelativeSettingsViewModel.Permission(it.id, it.title, it.enabled, it.allowed)
                    })
                    runViewAction { view?.onDataLoaded(model) }
                }

                override fun onError(e: Throwable) {
                    // The previous model is sent again, so a switch the user flipped goes back
                    // when the request fails.
                    runViewAction { view?.onDataLoaded(model) }
                    super.onError(e)
                }
            })
    }
}

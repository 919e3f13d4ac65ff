package com.jaltatec.demotemplate.base.mvi

import androidx.lifecycle.ViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

abstract class BaseViewModel<VIEW, VIEW_STATE : Any, RESULTS : Any> : ViewModel() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private val stateSubject: BehaviorSubject<RESULTS> = BehaviorSubject.create<RESULTS>()

    abstract fun reduce(previousState: VIEW_STATE, result: RESULTS): VIEW_STATE
    abstract fun bind(view: VIEW)

    /**
     * clear() disposes registered subscriptions but keeps the container usable, so bind can
     * register again.
     */
    fun unbindAll() {
        compositeDisposable.clear()
    }

    protected fun registerDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    protected fun createStateObservable(
        intentsList: List<Observable<out RESULTS>>,
        initialState: VIEW_STATE
    ): Observable<VIEW_STATE> {
        // subscribeWith subscribes to the merged intents immediately and returns stateSubject, so
        // each new subscriber gets the latest result replayed into scan from initialState. That
        // subscription is registered, so unbindAll ends it.
        return Observable.merge<RESULTS>(intentsList)
            .doOnSubscribe { registerDisposable(it) }
            .subscribeWith(stateSubject)
            .scan(initialState, { previousState: VIEW_STATE, result: RESULTS ->
                reduce(previousState, result)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

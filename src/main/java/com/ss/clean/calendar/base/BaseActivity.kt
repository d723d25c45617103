package com.ss.clean.calendar.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : FragmentActivity() {

    /**
     * Set in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is the content view, and exists before initView and initData run.
        mBinding = inflateBinding()
        setContentView(mBinding.root)
        initView()
        // savedInstanceState is null on a first start.
        initData(savedInstanceState)
    }

    abstract fun inflateBinding(): VB

    abstract fun initView()

    abstract fun initData(savedInstanceState: Bundle?)
}

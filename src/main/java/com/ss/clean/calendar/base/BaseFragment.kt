/*
 * Gives fragments a view-binding lifecycle: onCreateView builds the binding through createBinding,
 * then runs initView and initData, and onDestroyView drops it again.
 */
package com.ss.clean.calendar.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB: ViewBinding> : Fragment() {

    lateinit var mContext: Context

    private var _binding: VB? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val mBinding: VB
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        activity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Set first so that initView and initData can read mBinding.
        _binding = createBinding()
        initView()
        initData()
        return mBinding.root
    }

    abstract fun createBinding(): VB

    abstract fun initView()

    abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    lateinit var activity: Activity
}

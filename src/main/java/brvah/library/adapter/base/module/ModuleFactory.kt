package brvah.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule as DraggableModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule as LoadMoreModule
import com.chad.library.adapter.base.module.BaseDraggableModule as SwipeModule

/**
 * Default factories each build a new module for the given adapter; implementers may override any
 * one to supply their own module.
 */
interface ModuleFactory {
    fun swipeModule(baseQuickAdapter: BaseQuickAdapter<*, *>): SwipeModule {
        return SwipeModule(baseQuickAdapter)
    }

    fun draggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): DraggableModule {
        return DraggableModule(baseQuickAdapter)
    }

    fun loadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return LoadMoreModule(baseQuickAdapter)
    }
}

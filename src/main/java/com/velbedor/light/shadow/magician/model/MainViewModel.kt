/*
 * Asks MainRepository for update info on the IO dispatcher and publishes a successful result
 * through updateLiveData for observers; any other result only shows a short toast.
 */
package com.velbedor.light.shadow.magician.model

import com.velbedor.light.shadow.magician.bean.QBCommonResultData
import com.velbedor.light.shadow.magician.bean.QBUpdateBean
import com.velbedor.light.shadow.magician.bean.QBUpdateRequest
import app.core.shared.base.common.data.repository.MainRepository
import com.velbedor.light.shadow.magician.model.base.BaseViewModel
import com.blankj.utilcode.util.ToastUtils
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) :BaseViewModel() {

    fun getMainUpdate(body: QBUpdateRequest):Job{
        return launchUI {
            // The repository call runs inside the withContext call, and result is only read after
            // that call returns.
            val result = withContext(Dispatchers.IO) {
                mainRepository.getUpdate(body)
            }
            // Error and ErrorMessage both fall to else, so a failed request shows the same toast
            // as having no update.
            when(result){
                is QBCommonResultData.Success ->{
                    // postValue may be called from any thread and delivers the value to observers
                    // on the main thread.
                    updateLiveData.postValue(result.data)
                }
                else ->{

                    ToastUtils.showShort("您已是最新版本")
                }
            }

        }
    }


    val updateLiveData = MutableLiveData<QBUpdateBean>()


}

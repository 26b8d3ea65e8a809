package com.velbedor.light.shadow.magician.model

import com.velbedor.light.shadow.magician.bean.QBCommonResultData
import com.velbedor.light.shadow.magician.bean.QBUpdateBean
import com.velbedor.light.shadow.magician.bean.QBUpdateRequest
import com.velbedor.light.shadow.magician.data.repository.MainRepository
import com.velbedor.light.shadow.magician.model.base.BaseViewModel
import ua35b.ua24c.ua30a.ua4ee.ua269_2
import ua4ee.ua34d.ua328
import ua583.ua30a.ua488
import ua583.ua30a.ua52e
import ua583.ua30a.ua5c4_2

class MainViewModel(private val maRepository: MainRepository) :BaseViewModel() {

    fun getMainUpdate(body: QBUpdateRequest):ua488{
        return launchUI {
            // The repository call runs inside the ua5c4_2.ꍛ call, and result is only read after
            // that call returns.
            val result = ua5c4_2.ꍛ(ua52e.ꓮ()) {
                maRepository.getUpdate(body)
            }
            // Error and ErrorMessage both end up here, so any failure shows the same "already
            // latest version" text.
            when(result){
                is QBCommonResultData.Success ->{
                    // A subscriber to updateLiveData gets the update data only on Success.
                    updateLiveData.ꔸ(result.data)
                }
                else ->{

                    ua269_2.ꓮ("您已是最新版本")
                }
            }

        }
    }


    val updateLiveData = ua328<QBUpdateBean>()


}

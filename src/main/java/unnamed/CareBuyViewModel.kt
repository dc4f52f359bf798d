package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.repository.UserRepository
import kotlinx.coroutines.launch

/** The care buy page's account summary (its care plans), fetched again after a login. */
class CareBuyViewModel : ViewModel() {
    val summaryInfo = MutableLiveData<SummaryInfoRoot?>()

    fun refresh() {
        viewModelScope.launch {
            summaryInfo.value = runCatching { UserRepository.getSummaryInfo() }.getOrNull()
        }
    }
}

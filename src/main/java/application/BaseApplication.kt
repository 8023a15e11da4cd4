package application

import android.app.Application
import androidx.room.Room
import app.core.PreferencesStore
import app.data.IoRepository
import app.purchases.PurchaseRepository
import com.fendarix.x.shoppinglist.room.ShoppingDataBase
import generated.ComponentHolder

/**
 * The base of App. It opens the Room database once and holds the repositories the view models are
 * made with.
 */
open class BaseApplication : Application(), ComponentHolder {

    val dataBase: ShoppingDataBase by lazy {
        Room.databaseBuilder(this, ShoppingDataBase::class.java, ShoppingDataBase.NAME).build()
    }

    val purchaseRepository: PurchaseRepository by lazy { PurchaseRepository(dataBase) }

    val preferencesStore: PreferencesStore by lazy { PreferencesStore(this) }

    val ioRepository: IoRepository by lazy { IoRepository(this, dataBase) }

    override fun generatedComponent(): Any = this
}

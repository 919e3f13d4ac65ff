/*
 * The settings screen injects its dependencies, builds a data-bound layout around NewSettingsVM
 * and sets up the toolbar. Tapping a setting opens a list dialog; the tapped label is turned back
 * into a number and passed to the view model, which saves it. Leaving by Back or by the toolbar Up
 * arrow reports RESULT_OK. The View parameter of the click handlers is not read.
 */
package com.jalnozo.bohdan.schultetable.ui.main.new_settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.databinding.ActivityNewSettingsBinding
import com.jalnozo.bohdan.schultetable.di.DaggerUseCasesComponent
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity

import javax.inject.Inject

import timber.log.Timber

class NewSettingsActivity : AppCompatActivity() {

    private lateinit var viewModel: NewSettingsVM

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected lateinit var binding: ActivityNewSettingsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the ViewModel lookup below, because viewModelFactory is a
        // lateinit field that only inject(this) fills.
        DaggerUseCasesComponent.builder()
                .appComponent(ZenrinexApp.getInstance().appComponent)
                .build().inject(this)

        // The ViewModel is scoped to this activity, so the same NewSettingsVM instance survives
        // configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(NewSettingsVM::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_settings)
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // be observed, and the views would not refresh when those values change.
        binding.lifecycleOwner = this
        binding.vm = viewModel
        // Makes the bindings evaluate now instead of waiting for the next frame, so the first
        // drawn layout already shows the view model's values.
        binding.executePendingBindings()

        initToolbar()

        viewModel.isChecked.observe(this, Observer { isChecked ->
            Timber.d(" Is Checked : $isChecked")
        })
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.title = getString(R.string.title_settings)

        // Shows the Up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed() // This is called when the Home (Up) button is pressed in the action bar.
        }
        // super is still called for every item, including home, and its result is returned.
        return super.onOptionsItemSelected(item)
    }


    fun selectGridSizeClicked(view: View) {
        MaterialDialog(this).show {
            title(R.string.pref_grid_size)
            negativeButton(R.string.title_cancel)
            // The callback gets the displayed label rather than a number, so the label is compared
            // with each string resource. For example, the entry equal to grid_size_5 gives 5. An
            // entry in list_grid_sizes with no matching resource gives null and changes nothing.
            // The dialog closes either way.
            listItems(R.array.list_grid_sizes) { dialog, _, text ->
                Timber.d("Selected grid size -> $text")
                val selectedSize: Int? = when (text) {
                    getString(R.string.grid_size_3) -> 3
                    getString(R.string.grid_size_4) -> 4
                    getString(R.string.grid_size_5) -> 5
                    getString(R.string.grid_size_6) -> 6
                    getString(R.string.grid_size_7) -> 7
                    getString(R.string.grid_size_8) -> 8
                    getString(R.string.grid_size_9) -> 9
                    getString(R.string.grid_size_10) -> 10
                    else -> null
                }
                selectedSize?.let {
                    viewModel.updateGridSize(it)
                }
                dialog.cancel()
            }
        }
    }

    fun selectItemValueSize(view: View) {
        MaterialDialog(this).show {
            title(R.string.settings_title_item_value_size)
            negativeButton(R.string.title_cancel)
            listItems(R.array.list_item_size_percents) { dialog, _, text ->
                Timber.d("Selected item size in percents -> $text")
                // Percent labels map to scale factors: the grid_item_size_75 label becomes 0.75f.
                // These literals must stay equal to the ones in SettingsFormatter.formatItemSize,
                // or the saved value will be shown as an empty string.
                val selectedSize: Float? = when (text) {
                    getString(R.string.grid_item_size_20) -> 0.2f
                    getString(R.string.grid_item_size_30) -> 0.3f
                    getString(R.string.grid_item_size_50) -> 0.5f
                    getString(R.string.grid_item_size_75) -> 0.75f
                    getString(R.string.grid_item_size_100) -> 1f
                    getString(R.string.grid_item_size_115) -> 1.15f
                    getString(R.string.grid_item_size_130) -> 1.3f
                    getString(R.string.grid_item_size_150) -> 1.5f
                    else -> null
                }
                selectedSize?.let {
                    viewModel.updateItemSize(it)
                }
                dialog.cancel()
            }
        }
    }

    fun openGetPremiumScreen(view: View) {
        startActivity(Intent(this, InfoPremiumActivity::class.java))
    }

    override fun onBackPressed() {
        // Every exit through back reports RESULT_OK, and this activity sets no other result code.
        setResult(RESULT_OK)
        super.onBackPressed()
    }
}

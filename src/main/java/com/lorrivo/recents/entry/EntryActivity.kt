package com.lorrivo.recents.entry

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher entry: opens the screen that EntryViewModel chooses and closes.
 */
class EntryActivity : AppCompatActivity() {
    private val viewModel: EntryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, viewModel.startScreen()))
        finish()
    }
}

/*
 * Hosts the main screen, where a bottom navigation bar switches among a home, a profile and a
 * settings fragment sharing one container, and a create item opens the sticker pack editor.
 * Profile and settings are created on their first selection. After that, tabs are hidden and shown
 * rather than replaced, so each fragment keeps its state. activeFragment tracks the visible
 * fragment and sets the action bar title. After recreation, the fragment references are recovered
 * from the fragment manager instead of being created again.
 */
package com.pelsavik.topstickers.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ActivityMainBinding
import com.pelsavik.topstickers.ui.editstickerpack.EditStickerPackActivity
import com.pelsavik.topstickers.ui.explore.HomeFragment
import com.pelsavik.topstickers.ui.profile.ProfileFragment
import com.pelsavik.topstickers.ui.settings.SettingsFragment
import com.pelsavik.topstickers.ui.utils.BaseActivity
import com.google.android.gms.ads.MobileAds

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Cached fragment instances, which stay null until first created or until recovered after
     * recreation. replaceFragment hides activeFragment before showing the next fragment.
     */
    private var homeFragment: HomeFragment? = null
    private var activeFragment: Fragment? = null
    private var profileFragment: ProfileFragment? = null
    private var settingsFragment: SettingsFragment? = null

    /**
     * Registered at construction, because the Activity Result API needs registration before the
     * activity starts. Setting selectedItemId goes through the item listener, so the profile
     * fragment is created or shown just as a tap would do it.
     */
    private val editStickerPackResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let {
                val action = it.getIntExtra("result_action", -1)
                if (action == 3) {
                    binding.bottomNavigation.selectedItemId = R.id.nav_profile
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // On a fresh start activeFragment is still null, so replaceFragment takes its plain add
        // branch for home.
        if (savedInstanceState == null) {
            homeFragment = HomeFragment()
            homeFragment?.let {
                replaceFragment(it, true)
            }
        } else {
            // The fragment manager has already restored the fragments and their hidden state, so
            // only the references are rebound. The fragment that is not hidden becomes active,
            // which also restores the title.
            supportFragmentManager.fragments.forEach {
                when (it) {
                    is HomeFragment -> homeFragment = it
                    is ProfileFragment -> profileFragment = it
                    is SettingsFragment -> settingsFragment = it
                    else -> return@forEach
                }
                if (!it.isHidden) {
                    setActiveFragment(it)
                }
            }
        }

        binding.bottomNavigation.setOnItemSelectedListener(this::onBottomNavigationMenuItemSelected)
        MobileAds.initialize(this) { }
    }

    /**
     * Returns true only when a fragment was chosen, which lets the bar mark the item as selected;
     * the create item leaves fragment null. isNewFragment is true only on the first profile or
     * settings tap, so replaceFragment adds rather than shows.
     */
    private fun onBottomNavigationMenuItemSelected(menuItem: MenuItem): Boolean {
        var wasHandled = false
        var fragment: Fragment? = null
        var isNewFragment = false

        when (menuItem.itemId) {
            R.id.nav_explore -> {
                fragment = homeFragment
                isNewFragment = false
            }
            R.id.nav_create -> {
                // Opens the editor without switching the selected tab
                createNewStickerPack()
            }
            R.id.nav_profile -> {
                if (profileFragment == null) {
                    profileFragment = ProfileFragment()
                    isNewFragment = true
                }
                fragment = profileFragment
            }
            R.id.nav_settings -> {
                if (settingsFragment == null) {
                    settingsFragment = SettingsFragment()
                    isNewFragment = true
                }
                fragment = settingsFragment
            }
        }

        if (fragment != null) {
            replaceFragment(fragment, isNewFragment)
            wasHandled = true
        }

        return wasHandled
    }

    private fun createNewStickerPack() {
        val editStickerPackIntent = Intent(this, EditStickerPackActivity::class.java)
        editStickerPackResult.launch(editStickerPackIntent)
    }

    private fun newFragmentTransaction(): FragmentTransaction {
        return supportFragmentManager.beginTransaction()
    }

    /**
     * Runs as one transaction. For example, the first profile tap from home hides home and adds
     * profile, and a later explore tap hides profile and shows home.
     */
    private fun replaceFragment(fragment: Fragment, isNewInstance: Boolean) {
        val oldFragment = activeFragment

        if (oldFragment != null) {
            val transaction = newFragmentTransaction()
            transaction.hide(oldFragment)
            if (isNewInstance) {
                transaction.add(R.id.main_fragments_container, fragment)
            } else {
                transaction.show(fragment)
            }
            transaction.commit()
        } else {
            newFragmentTransaction()
                .add(R.id.main_fragments_container, fragment)
                .commit()
        }
        setActiveFragment(fragment)
    }

    /**
     * Fragments of other types leave the current title unchanged.
     */
    private fun setActiveFragment(fragment: Fragment) {
        activeFragment = fragment

        when (fragment) {
            is HomeFragment -> {
                setActionBarTitle(stringFromResource(R.string.bottom_nav_menu_explore))
            }
            is ProfileFragment -> {
                setActionBarTitle(stringFromResource(R.string.bottom_nav_menu_profile))
            }
            is SettingsFragment -> {
                setActionBarTitle(stringFromResource(R.string.bottom_nav_menu_settings))
            }
        }
    }
}

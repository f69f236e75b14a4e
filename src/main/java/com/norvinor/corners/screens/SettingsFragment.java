/*
 * The settings screen. Each button flips or cycles one SettingsStore value, and refreshSettings
 * then reads every value back to set the button images and texts. onResume also refreshes, so the
 * screen matches stored values whenever it is shown. Reads in both places use the same defaults:
 * one player, tips on, white player, animation 500 and level 1. Because of this, a setting that
 * was never saved displays and toggles as its default.
 */
package com.norvinor.corners.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norvinor.corners.MainActivity;
import com.norvinor.corners.R;
import com.norvinor.corners.util.SettingsStore;
import com.norvinor.corners.util.TypefaceLoader;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView playersCountImage;
    private ImageView tipsImage;
    private ImageView colorImage;
    private Button levelButton;
    private Button animationButton;
    private SettingsStore settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Button button;
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The level and animation buttons are wired separately below because their references are
        // kept to update their text.
        for(int id : new int[]{R.id.playersCountButton, R.id.tipsButton, R.id.colorButton, R.id.backToMenu}){
            button = view.findViewById(id);
            button.setOnClickListener(this);
            button.setTypeface(TypefaceLoader.from(getActivity()).getTypeface());
        }
        settings = new SettingsStore(getActivity());
        playersCountImage = view.findViewById(R.id.playersCountImage);
        tipsImage = view.findViewById(R.id.tipsImage);
        colorImage = view.findViewById(R.id.colorImage);

        levelButton = view.findViewById(R.id.levelButton);
        levelButton.setOnClickListener(this);
        levelButton.setTypeface(TypefaceLoader.from(getActivity()).getTypeface());

        animationButton = view.findViewById(R.id.animationButton);
        animationButton.setOnClickListener(this);
        animationButton.setTypeface(TypefaceLoader.from(getActivity()).getTypeface());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSettings();
    }

    /**
     * The animation text is updated only for 0, 250, 500 or 1000, and the level text only for 0 to
     * 2. Any other stored value leaves that button's current text unchanged.
     */
    public void refreshSettings(){
        if(settings.loadBoolean(SettingsStore.SettingKey.IS_ONE_PLAYER_GAME, true)){
            playersCountImage.setImageResource(R.drawable.button_1);
        }else{
            playersCountImage.setImageResource(R.drawable.button_2);
        }
        if(settings.loadBoolean(SettingsStore.SettingKey.TIPS_ENABLED, true)){
            tipsImage.setImageResource(R.drawable.button_yes);
        }else{
            tipsImage.setImageResource(R.drawable.button_no);
        }
        int animationSpeed = settings.loadInt(SettingsStore.SettingKey.ANIMATION_SPEED, 500);
        if(animationSpeed == 500){
            animationButton.setText(getString(R.string.animation_medium));
        }else if(animationSpeed == 1000){
            animationButton.setText(getString(R.string.animation_slow));
        }else if(animationSpeed == 0){
            animationButton.setText(getString(R.string.animation_off));
        }else if(animationSpeed == 250){
            animationButton.setText(getString(R.string.animation_fast));
        }
        if(settings.loadBoolean(SettingsStore.SettingKey.IS_PLAYER_WHITE, true)){
            colorImage.setImageResource(R.drawable.button_checker_white);
        }else{
            colorImage.setImageResource(R.drawable.button_checker_black);
        }
        int level = settings.loadInt(SettingsStore.SettingKey.GAME_LEVEL, 1);
        if(level==0){
            levelButton.setText(getString(R.string.easy_game));
        }else if(level==1){
            levelButton.setText(getString(R.string.medium_game));
        }else if(level==2){
            levelButton.setText(getString(R.string.hard_game));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.playersCountButton:
                // Reading with the default true means the first tap on a never-saved key stores
                // false.
                settings.saveValue(SettingsStore.SettingKey.IS_ONE_PLAYER_GAME,
                        !settings.loadBoolean(SettingsStore.SettingKey.IS_ONE_PLAYER_GAME, true));
                break;
            case R.id.tipsButton:
                settings.saveValue(SettingsStore.SettingKey.TIPS_ENABLED,
                        !settings.loadBoolean(SettingsStore.SettingKey.TIPS_ENABLED, true));
                break;
            case R.id.colorButton:
                settings.saveValue(SettingsStore.SettingKey.IS_PLAYER_WHITE,
                        !settings.loadBoolean(SettingsStore.SettingKey.IS_PLAYER_WHITE, true));
                break;
            case R.id.animationButton:
                // Cycles off -> fast -> medium -> slow -> off.
                int shift = settings.loadInt(SettingsStore.SettingKey.ANIMATION_SPEED, 500);
                // For example, a stored 500 becomes 1000, shown as slow. A value outside the four
                // cases falls through unchanged and is saved back as it is.
                switch (shift){
                    case 0 :
                        shift = 250;
                        break;
                    case 250 :
                        shift = 500;
                        break;
                    case 500 :
                        shift = 1000;
                        break;
                    case 1000 :
                        shift = 0;
                        break;
                }
                settings.saveValue(SettingsStore.SettingKey.ANIMATION_SPEED, shift);
                break;
            case R.id.levelButton:
                int level = settings.loadInt(SettingsStore.SettingKey.GAME_LEVEL, 1);
                // Wraps around after 2: 0 becomes 1, 1 becomes 2, and 2 becomes 0.
                level = level + 1 > 2 ? 0 : level+1;
                settings.saveValue(SettingsStore.SettingKey.GAME_LEVEL, level);
                break;
            case R.id.backToMenu:
                ((MainActivity)getActivity()).goBack();
                break;
        }
        // Runs after every click, so the button images and texts always reflect what was just
        // saved.
        refreshSettings();
    }
}

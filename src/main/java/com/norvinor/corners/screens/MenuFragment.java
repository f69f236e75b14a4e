/*
 * The main menu. It styles and wires every button and shows Continue only when stored turns exist
 * beyond the first. It hides the ads button once a purchase is recorded. Clicks are routed to
 * MainActivity, and new-game and continue differ only in the isNew flag passed to GameFragment.
 */
package com.norvinor.corners.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvinor.corners.MainActivity;
import com.norvinor.corners.R;
import com.norvinor.corners.billing.PurchaseEvent;
import com.norvinor.corners.db.DBUtils;
import com.norvinor.corners.db.GameTurn;
import com.norvinor.corners.util.SettingsStore;
import com.norvinor.corners.util.TypefaceLoader;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

    private Button adsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        SettingsStore settingsStore = new SettingsStore(getContext());

        // Needs more than one row. This matches GameFragment, which hides undo once a single row
        // is left.
        boolean savedGame = DBUtils.count(getActivity(), GameTurn.class)>1;
        boolean isBought = settingsStore.loadBoolean(SettingsStore.SettingKey.IS_BOUGHT, false);

        Button button;
        // Every button gets this fragment as its listener and the shared typeface. Only Continue
        // and the ads button get extra visibility handling.
        for(int id : new int[]{R.id.newGame,R.id.settings,R.id.statistics, R.id.rules, R.id.ads, R.id.exit,R.id.continueGame}){
            button = view.findViewById(id);
            button.setOnClickListener(this);
            button.setTypeface(TypefaceLoader.from(getActivity()).getTypeface());
            if(!savedGame && id==R.id.continueGame){
                button.setVisibility(View.GONE);
            }
            if(id==R.id.ads){
                // Kept so that onPurchaseEvent can hide the button after the view is built.
                adsButton = button;
                button.setVisibility(isBought ? View.GONE : View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity)getActivity();
        switch (v.getId()){
            case R.id.ads:
                activity.showAds();
                break;
            case R.id.newGame:
                // true clears the stored turns before the session starts, and false keeps them.
                activity.openScreen(GameFragment.newInstance(true));
                break;
            case R.id.continueGame:
                activity.openScreen(GameFragment.newInstance(false));
                break;
            case R.id.settings:
                activity.openScreen(new SettingsFragment());
                break;
            case R.id.statistics:
                activity.openScreen(new StatisticsFragment());
                break;
            case R.id.exit:
                getActivity().finish();
                break;
            // R.id.rules has no case of its own, so it and any other id land here and open a
            // GameFragment without arguments.
            default:
                activity.openScreen(new GameFragment());
        }
    }

    @Override
    public void onPurchaseEvent(PurchaseEvent event) {
        super.onPurchaseEvent(event);

        adsButton.setVisibility(View.GONE);
    }
}

/*
 * Handles a tap on one negative-signal option. One signal type is sent on to a price range picker,
 * started for a result. Every other type ends the screen at once through finishWithSignal with the
 * option's SignalInput. Before the picker starts, the tapped option is stored on the owning
 * activity as selectedOption.
 */
package app.market.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.jsonModels.SignalInput;
import com.soltator.marketsection.activities.NegativeSignalActivity;
import com.soltator.marketsection.activities.SignalPriceRangeSelectorActivity;

public final class NegativeSignalClickListener implements View.OnClickListener {
   public final NegativeSignalActivity.OptionsAdapter signalHolder;
   public final NegativeSignalActivity.OptionsAdapter.OptionItem signalItem;

   @Override
   public final void onClick(View view) {
      // This signal type first needs a price range to be picked.
      if(this.signalItem.signalInput.type_name.ordinal() == 11) {
         this.signalHolder.owner.selectedOption = this.signalItem;
         Activity hostActivity = this.signalHolder.activity;
         hostActivity.startActivityForResult(new Intent(hostActivity, SignalPriceRangeSelectorActivity.class), 9002);
      } else {
         NegativeSignalActivity owner = this.signalHolder.owner;
         SignalInput signalInput = this.signalItem.signalInput;
         owner.finishWithSignal(signalInput);
      }

   }

   public NegativeSignalClickListener(NegativeSignalActivity.OptionsAdapter signalHolder, NegativeSignalActivity.OptionsAdapter.OptionItem signalItem) {
      this.signalHolder = signalHolder;
      this.signalItem = signalItem;
   }
}

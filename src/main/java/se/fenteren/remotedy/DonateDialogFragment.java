/*
 * Builds the donation dialog from the dialog_donate layout and wires five buttons to click
 * listeners that each buy one fixed product. Once the dialog exists, updateDonateButtons can
 * relabel the buttons with prices by matching each product's SKU to its button and writing "Donate
 * " plus the price.
 */
package se.fenteren.remotedy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Iterator;

import se.fenteren.remotedy.billing.ProductDetails;

public final class DonateDialogFragment
  extends DialogFragment
{
  /**
   * All five stay null until onCreateDialog assigns them from the inflated layout.
   */
  private Button smallButton;
  private Button mediumButton;
  private Button largeButton;
  private Button xlargeButton;
  private Button xxlargeButton;
  
  public static DonateDialogFragment newInstance()
  {
    return new DonateDialogFragment();
  }
  
  /**
   * Entries may come in any order; an SKU outside the five known ones, or any entry arriving
   * before onCreateDialog has run, leaves button null and is skipped. An SKU listed twice rewrites
   * the same button, so the last price wins.
   */
  public final void updateDonateButtons(ArrayList productDetails)
  {
    Iterator iterator = productDetails.iterator();
    while (iterator.hasNext())
    {
      ProductDetails details = (ProductDetails)iterator.next();
      Button button = null;
      switch (details.getSku())
      {
      case "se.fenteren.remotedy.donate_small": 
        button = this.smallButton;
        break;
      case "se.fenteren.remotedy.donate_medium": 
        button = this.mediumButton;
        break;
      case "se.fenteren.remotedy.donate_large": 
        button = this.largeButton;
        break;
      case "se.fenteren.remotedy.donate_xlarge": 
        button = this.xlargeButton;
        break;
      case "se.fenteren.remotedy.donate_xxlarge": 
        button = this.xxlargeButton;
        break;
      }
      if (button != null) {
        button.setText("Donate " + details.getPrice());
      }
    }
  }
  
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    getArguments();
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
    // Inflated with no parent because AlertDialog.Builder.setView attaches the view itself.
    View dialogContent = layoutInflater.inflate(R.layout.dialog_donate, null);
    
    this.smallButton = ((Button)dialogContent.findViewById(R.id.donate_small));
    this.mediumButton = ((Button)dialogContent.findViewById(R.id.donate_medium));
    this.largeButton = ((Button)dialogContent.findViewById(R.id.donate_large));
    this.xlargeButton = ((Button)dialogContent.findViewById(R.id.donate_xlarge));
    this.xxlargeButton = ((Button)dialogContent.findViewById(R.id.donate_xxlarge));
    
    // Called only after all five button fields are bound, so an updateDonateButtons call that
    // follows finds real buttons.
    MainActivity.getInstance().loadDonationOptions();
    
    this.smallButton.setOnClickListener(new SmallDonateClickListener(this));
    this.mediumButton.setOnClickListener(new MediumDonateClickListener(this));
    this.largeButton.setOnClickListener(new LargeDonateClickListener(this));
    this.xlargeButton.setOnClickListener(new XlargeDonateClickListener(this));
    this.xxlargeButton.setOnClickListener(new XxlargeDonateClickListener(this));
    
    builder.setView(dialogContent);
    return builder.create();
  }
}

/*
 * Turns a calculator-style keypad into a unit converter: the digit and point buttons build a
 * decimal string in the display, the radio group picks one of three factor tables and loads a
 * matching spinner list, and the calculate button multiplies or divides the entry by a factor. The
 * listaActual and indexLista fields are set by the radio and spinner listeners and read by
 * realizarCalculos to choose the factor and direction. The isListo flag links the steps: it starts
 * true and is set again after every result, so the next input of any kind first resets the display
 * to "0". A banner ad is added to the layout on creation and follows the activity's resume, pause
 * and destroy calls.
 */
package sv.com.chuckle.app.metricconverter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class MainActivity extends Activity 
{
	private String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	private AdView adView;
	
	private RadioButton rbLongitud;
	private RadioButton rbPeso;
	private RadioButton rbTiempo;
	
	private Spinner seleccion;
	private EditText display;
	
	private RadioGroup group;
	
	private Button bt0;
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button bt5;
	private Button bt6;
	private Button bt7;
	private Button bt8;
	private Button bt9;
	private Button btPunto;
	private Button btBs;
	private Button btC;
	private Button btCal;
	
	/**
	 * 1 once the current entry holds a decimal point, 0 otherwise; the digit handler ignores "."
	 * while it is 1, and backspace or clearing sets it back to 0.
	 */
	private int cantPunto = 0;
	/**
	 * 0, 1 or 2, written only by cargarSpinner; realizarCalculos uses it to choose which switch,
	 * and so which factors, apply.
	 */
	private int listaActual;
	/**
	 * Spinner position, written by the item-selected listener; indexes in realizarCalculos with no
	 * matching case do nothing.
	 */
	private int indexLista;
	private String numDisplay = "";
	/**
	 * Each factor appears twice in realizarCalculos, multiplied at one spinner position and
	 * divided at another, so one constant serves both directions of a pair.
	 */
	private double FAC_KM_MI = 0.62137;
	private double FAC_MTS_FEET = 3.2808;
	private double FAC_IN_CMS = 0.3937;
	private double FAC_IN_FEET = 0.083333;
	private double FAC_KG_LB = 2.2046;
	private double FAC_GR_OZ = 0.035274;
	
	private double FAC_SEG_HR = 0.00027778;
	private double FAC_SEG_DY = 0.0000115740741;
	private double FAC_MIN_SEG = 60d;
	
	/**
	 * True at start and after each result; validarListo consumes it so a shown result is never
	 * edited, only replaced.
	 */
	private boolean isListo = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		rbLongitud = findViewById(R.id.rdLongitud);
		rbPeso = findViewById(R.id.rdPeso);
		rbTiempo = findViewById(R.id.rdTiempo);
		
		seleccion = findViewById(R.id.spTipoMetrica);
		
		display = findViewById(R.id.numDisplay);
		
		group = findViewById(R.id.radioGroup1);
		
		btC = findViewById(R.id.btnC);
		btPunto = findViewById(R.id.btnPunto);
		btBs = findViewById(R.id.btnBackSpace);
		
		btCal = findViewById(R.id.btnCal);
		
		bt0 = findViewById(R.id.btn0);
		bt1 = findViewById(R.id.btn1);
		bt2 = findViewById(R.id.btn2);
		bt3 = findViewById(R.id.btn3);
		bt4 = findViewById(R.id.btn4);
		bt5 = findViewById(R.id.btn5);
		bt6 = findViewById(R.id.btn6);
		bt7 = findViewById(R.id.btn7);
		bt8 = findViewById(R.id.btn8);
		bt9 = findViewById(R.id.btn9);
		
		cargarListenerClick(bt0,"0");
		cargarListenerClick(bt1,"1");
		cargarListenerClick(bt2,"2");
		cargarListenerClick(bt3,"3");
		cargarListenerClick(bt4,"4");
		cargarListenerClick(bt5,"5");
		cargarListenerClick(bt6,"6");
		cargarListenerClick(bt7,"7");
		cargarListenerClick(bt8,"8");
		cargarListenerClick(bt9,"9");
		cargarListenerClick(btPunto,".");
		
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{ 
	         @Override
	         public void onCheckedChanged(RadioGroup group, int checkedId) 
	         {
	        	// Reads each radio button's state rather than checkedId; every branch reloads the
	        	// spinner and resets a pending result.
	        	if (rbLongitud.isChecked()) 
	        	{
		           	cargarSpinner(0);
		           	validarListo();
	        	}
	        	if (rbPeso.isChecked()) 
	        	{
	        		cargarSpinner(1);
	        		validarListo();
	        	}
	        	if (rbTiempo.isChecked()) 
	        	{
	        		cargarSpinner(2);
	        		validarListo();
	        	}
	         }
	    });
		
		btCal.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// If a result is on screen this resets the display to "0" first, so
				// realizarCalculos then skips and a second press clears the result.
				validarListo();
				realizarCalculos();
			}
		});
		
		btC.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				validarListo();
				cantPunto = 0;
				numDisplay = "0";
				display.setText(numDisplay);
			}
		});
		
		btBs.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				validarListo();
				// Removes one character; if it was the point, cantPunto drops to 0 so a new point
				// can be typed. For example "3." becomes "3" and allows "." again, while "3.5"
				// becomes "3." and keeps it at 1.
				if(numDisplay.length() > 1)
				{
					char aux [] = numDisplay.toCharArray();
					
					if(aux[aux.length - 1] == '.') cantPunto = 0;
					
					char cad [] = new char[aux.length - 1];
					
					for(int i = 0; i < cad.length; i++) cad[i] = aux[i];
					
					numDisplay = String.valueOf(cad);
				}
				else
				{
					// A single remaining character becomes "0" instead of an empty string, so the
					// display is never blank.
					cantPunto = 0;
					numDisplay = "0";
				}
				display.setText(numDisplay);
			}
		});
		
		// Fills the spinner with list 0 at start, since no radio change event has fired yet.
		cargarSpinner(0);

		activarPublicidad(true);
	}
	
	/**
	 * PASA LA CADENA AL EVENTO PARA ASI PROCESAR EN DISPLAY
	 */
	private void cargarListenerClick(Button button, final String valor)
	{
		button.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				validarListo();
				
				// Re-reads the display, which may hold a result prefixed with "=" unless
				// validarListo has just reset it.
				numDisplay = display.getText().toString();
				
				if(valor.equals(".") && cantPunto == 0)
				{
					cantPunto = 1;
					
					// With the display at "0", "." yields "0."; the check for a point below then
					// keeps that leading zero.
					if(numDisplay.length() == 1 && valor.equals(".") && numDisplay.startsWith("0"))
					{
						numDisplay = "0" + valor;
					}
					else
					{
						numDisplay += valor;
					}
				}
				else if(!(valor.equals(".")))
				{
					numDisplay += valor;
				}
				
				// Drops one leading zero from whole numbers: "0" then "7" gives "07", which
				// becomes "7", and "0" then "0" gives "00", which becomes "0".
				if(numDisplay.indexOf(".") == -1 && numDisplay.startsWith("0")) numDisplay = numDisplay.substring(1, numDisplay.length());
				
				display.setText(numDisplay);
			}
		});
	}
	
	/**
	 * 0 = LONGIITUD
	 * 1 = PESO
	 * 2 = TIEMPO
	 * 
	 * @param lista
	 */
	private void cargarSpinner(int lista)
	{
		// Set before the adapter changes so a later calculation uses the same list the spinner
		// shows.
		listaActual = lista;
		
		if(lista == 0)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.arrayLongitud, android.R.layout.simple_spinner_dropdown_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			seleccion.setAdapter(adapter);
		}
		else if(lista == 1)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.arrayPeso, android.R.layout.simple_spinner_dropdown_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			seleccion.setAdapter(adapter);
		}
		else if(lista == 2)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.arrayTiempo, android.R.layout.simple_spinner_dropdown_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			seleccion.setAdapter(adapter);
		}
		
		// A new listener replaces the old one on each reload, so only one ever updates indexLista.
		seleccion.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
            {           
            	indexLista = pos;
            	validarListo();
            }
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) 
		    {
		        // Do nothing.
		    }
		});  
	}
	
	/**
	 * CARGAR DE EVENTOS DE ANUNCIOS
	 * 
	 * @param flag
	 */
	private void activarPublicidad(boolean flag)
	{
		// Cleared first so that with flag false the lifecycle methods find null and skip the ad
		// calls.
		adView = null;
		
		if(flag)
		{
			adView = new AdView(this);
			adView.setAdUnitId(AD_UNIT_ID);
			adView.setAdSize(AdSize.BANNER);
			
			LinearLayout layout = this.findViewById(R.id.linear_layout);
			layout.addView(adView);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			
			adView.loadAd(adRequest);
		}
	}
	
	private void validarListo()
	{
		if(isListo)
		{
			// Resets both the text and the point count so entry starts again from "0".
			cantPunto = 0;
			numDisplay = "0";
			display.setText(numDisplay);
			isListo = false;
		}
	}
	
	private void realizarCalculos()
	{
		// Skips work only when the text is exactly "0"; "0." passes and gives "=0".
		if(!(display.getText().toString().equals("0")))
		{
			  
			if(listaActual == 0)
			{
				// LONGITUD
				
				switch (indexLista) 
				{
					case 0:
						calculoFactorProducto(FAC_KM_MI, true);
						break;
					case 1:
						calculoFactorProducto(FAC_MTS_FEET, true);
						break;
					case 2:
						calculoFactorProducto(FAC_IN_CMS, false);
						break;
					case 3:
						calculoFactorProducto(FAC_IN_FEET, true);
						break;
					case 4:
						calculoFactorProducto(FAC_KM_MI, false);
						break;
					case 5:
						calculoFactorProducto(FAC_MTS_FEET, false);
						break;
					case 6:
						calculoFactorProducto(FAC_IN_CMS, true);
						break;
					case 7:
						calculoFactorProducto(FAC_IN_FEET, false);
						break;
					default:
						break;
				}
			}
			else if(listaActual == 1)
			{
				// PESO
				
				switch (indexLista) 
				{
					case 0:
						calculoFactorProducto(FAC_KG_LB, true);
						break;
					case 1:
						calculoFactorProducto(FAC_GR_OZ, true);
						break;
					case 2:
						calculoFactorProducto(FAC_KG_LB, false);
						break;
					case 3:
						calculoFactorProducto(FAC_GR_OZ, false);
						break;
					default:
						break;
				}
			}
			else if(listaActual == 2)
			{
				// TIEMPO
				
				switch (indexLista) 
				{
					case 0:
						calculoFactorProducto(FAC_SEG_HR, true);
						break;
					case 1:
						calculoFactorProducto(FAC_SEG_DY, true);
						break;
					case 2:
						calculoFactorProducto(FAC_SEG_HR, false);
						break;
					case 3:
						calculoFactorProducto(FAC_SEG_DY, false);
						break;
					case 4:
						calculoFactorProducto(FAC_MIN_SEG, true);
						break;
					case 5:
						calculoFactorProducto(FAC_MIN_SEG, false);
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * With flag true the value is multiplied by the factor; with false it is divided by it. For
	 * example, 10 * 0.62137 gives "=6.2137", and 10 / 0.62137 gives "=16.0935". Output keeps at
	 * most four decimals and always uses '.' whatever the locale.
	 */
	private void calculoFactorProducto(double factor, boolean flag)
	{
		String aux = display.getText().toString();
		
		// Appends "0" so an entry such as "12." parses as 12.0 rather than failing.
		if(aux.endsWith(".")) aux +="0";
		
		double dato = Double.valueOf(aux);
		double ret;
		
		if(flag)
		{
			ret = (dato * factor);
		}
		else
		{
			ret = (dato / factor);
		}
		
		// Marks the result as final so the next key press starts a new entry instead of appending
		// to "=...".
		isListo = true;
		
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
		decimalFormatSymbols.setDecimalSeparator('.');
		// The "#.####" pattern trims trailing zeros: 3600 * 0.00027778 = 1.00001, which rounds to
		// four decimals and shows as "=1".
		DecimalFormat decimalFormat = new DecimalFormat("#.####", decimalFormatSymbols);
		
		display.setText("=" + decimalFormat.format(ret));
	    
	}
	
	
	@Override
	protected void onResume() 
	{
		// adView is null when activarPublicidad ran with flag false, hence the check before each
		// lifecycle call.
		if (adView != null) 
		{
			adView.resume();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		if (adView != null) 
		{
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		if (adView != null) 
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	
}

/*
 * Lists students for grade entry: each row shows surname, name and photo plus an EditText whose
 * keyboard and digit filter follow the cell base from getCalificaciones().getCelda().getBase().
 * The holder's TextWatcher checks every edit against the same base. Integer bases accept whole
 * numbers from 0 to 10 or 0 to 100, decimal bases accept decimals in those ranges, and the letter
 * base accepts only codes in letrasList. An accepted value, or an empty field, is written straight
 * into the Alumnos in alumnosList; anything else keeps the old grade and rebinds the row. Callers
 * read the edited grades back through ListAllAlumno, and only rows whose isCaptura is true can be
 * edited.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Letras;
import com.lornetia.innovat.gmuralwebmaestro.Models.TipoCelda;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.DecimalDigitsInputFilter;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AlumnosCalificacionCapturarAdapter extends RecyclerView.Adapter<AlumnosCalificacionCapturarAdapter.ItemAlumnosCalificionCapturar> {

    /**
     * The TextWatcher changes these Alumnos objects in place, so this list holds the entered
     * grades.
     */
    private List<Alumnos> alumnosList;
    /**
     * Letter codes used both to validate the letter base and to list the valid choices in the
     * rejection toast.
     */
    private List<Letras> letrasList;
    private LayoutInflater inflater;
    private FragmentActivity frgContext;

    public AlumnosCalificacionCapturarAdapter(List<Alumnos> alumnosList, FragmentActivity frgContext, List<Letras> letrasList) {
        // The inflater is built once from the activity and reused for every row, instead of being
        // created per parent in onCreateViewHolder.
        inflater = LayoutInflater.from(frgContext);
        this.alumnosList = alumnosList;
        this.frgContext = frgContext;
        // A null list becomes an empty one, so the loop that builds the toast's code list runs
        // zero times instead of failing.
        this.letrasList = letrasList == null ? new ArrayList<Letras>() : letrasList;

    }

    @Override
    public ItemAlumnosCalificionCapturar onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_alumnos_calificacion_capturar, parent, false);
        return new ItemAlumnosCalificionCapturar(view);
    }

    @Override
    public void onBindViewHolder(final ItemAlumnosCalificionCapturar holder, final int position) {
        Alumnos mAlu = alumnosList.get(position);

        holder.txtApCalificacionCapturar.setText(mAlu.getApPaterno());
        holder.txtNombreCalificacionCapturar.setText(mAlu.getNombre());

        int iBase = 0;

        // A non-empty path is loaded with the icon as placeholder and error image; an empty path
        // loads the icon resource directly.
        if (!mAlu.getStrRutaImg().equals("")) {
            Picasso.get()
                    .load(mAlu.getStrRutaImg())
                    .placeholder(R.mipmap.ic_personcircule)
                    .fit()
                    .error(R.mipmap.ic_personcircule)
                    .into(holder.iconalumnosCalificacionCapturar);
        } else {
            Picasso.get()
                    .load(R.mipmap.ic_personcircule)
                    .into(holder.iconalumnosCalificacionCapturar);
        }

        // The same base drives both the input setup below and the checks in onTextChanged, so a
        // new base needs a case in both switches.
        iBase = mAlu.getCalificaciones().getCelda().getBase();

        // Holders are reused, so the filter of the row bound before is cleared first; cases 1, 4, 7
        // and 10 set no filter of their own.
        holder.txtCalificacionCapturar.setFilters(new InputFilter[]{});
        // Numeric bases get a phone keypad and the letter base a text keyboard. Each filter's
        // arguments match the pattern in its case comment, for example (2, 1) for 00.0.
        switch (iBase) {
            case TipoCelda.decimal_10_0: // 0-10
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case TipoCelda.decimal_10_1: // 00.0
                // setRawInputType changes only the keyboard type and leaves the current key
                // listener, unlike the setInputType calls in the other cases.
                holder.txtCalificacionCapturar.setRawInputType(InputType.TYPE_CLASS_PHONE);
                holder.txtCalificacionCapturar.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 1)});
                break;
            case TipoCelda.decimal_10_2: // 00.00
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.txtCalificacionCapturar.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 2)});
                break;
            case TipoCelda.decimal_100_0: // 0-100
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case TipoCelda.decimal_100_1: // 000.0
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.txtCalificacionCapturar.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
                break;
            case TipoCelda.decimal_100_2: // 000.00
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.txtCalificacionCapturar.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
                break;
            case TipoCelda.Letra: // Letras
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TipoCelda.Numerico: // 0-100
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            // An unrecognised base gets a phone keypad and a (2, 0) filter, but the default case
            // in onTextChanged stores nothing, so edits here never reach the model.
            default:
                holder.txtCalificacionCapturar.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.txtCalificacionCapturar.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 0)});
                break;
        }

        // setText fires the TextWatcher, but the text equals getStrCalificacion, so the watcher's
        // equality check skips validation and binding never rewrites the model.
        holder.txtCalificacionCapturar.setText(mAlu.getStrCalificacion());
        // Puts the cursor after the current grade so typing continues at the end.
        holder.txtCalificacionCapturar.setSelection(mAlu.getStrCalificacion().length());

        // Rows whose isCaptura is false show the grade read-only.
        holder.txtCalificacionCapturar.setEnabled(mAlu.isCaptura());

    }

    @Override
    public int getItemCount() {
        return alumnosList != null ? alumnosList.size() : 0;
    }

    /**
     * Returns the live list holding the edited grades, not a copy; a null list gives a new empty
     * list.
     */
    public List<Alumnos> ListAllAlumno() {
        return alumnosList == null ? new ArrayList<Alumnos>() : alumnosList;
    }

    class ItemAlumnosCalificionCapturar extends RecyclerView.ViewHolder {

        CircleImageView iconalumnosCalificacionCapturar;
        TextView txtApCalificacionCapturar, txtNombreCalificacionCapturar;
        EditText txtCalificacionCapturar;
        LinearLayout lytCapturarCalif;
        LinearLayout lytAluData;

        public ItemAlumnosCalificionCapturar(View itemView) {
            super(itemView);

            iconalumnosCalificacionCapturar = (CircleImageView) itemView.findViewById(R.id.iconalumnosCalificacionCapturar);
            lytCapturarCalif = (LinearLayout) itemView.findViewById(R.id.lytCapturarCalif);
            lytAluData = (LinearLayout) itemView.findViewById(R.id.lytAluData);

            txtNombreCalificacionCapturar = (TextView) itemView.findViewById(R.id.txtNombreAlumnoCalificacionCapturar);
            txtApCalificacionCapturar = (TextView) itemView.findViewById(R.id.txtApellidosAlumnosCalificacionCapturar);
            txtCalificacionCapturar = (EditText) itemView.findViewById(R.id.txtCalificacionCapturar);

            // One watcher is attached per holder, not per bind. It finds its student through
            // getAdapterPosition at each change, so it always acts on the row the holder is
            // currently bound to.
            txtCalificacionCapturar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Alumnos mAlumnos = alumnosList.get(getAdapterPosition());
                    // Reads the full field text instead of using the changed-range arguments.
                    String strCal = txtCalificacionCapturar.getText().toString();

                    // Skips validation when the text already matches the stored grade; this is
                    // what stops setText in onBindViewHolder and the rebinds below from looping.
                    if (!mAlumnos.getStrCalificacion().equals(strCal)) {
                        switch (mAlumnos.getCalificaciones().getCelda().getBase()) {
                            case TipoCelda.decimal_10_0: // 0-10

                                // Out-of-range numbers keep the previous grade and rebind the row,
                                // which puts the old text back into the field. A valid number is
                                // already in the field, so its row is not rebound.
                                if (Utils.isInteger(strCal)) {
                                    // Worked example: with a grade of "1", typing "2" gives "12",
                                    // which parses to 12 and is above 10. The grade stays "1", and
                                    // notifyItemChanged rebinds the row and puts "1" back.
                                    if (Integer.parseInt(strCal) >= 0 && Integer.parseInt(strCal) <= 10) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    } else {
                                        // mAlumnos is the same object as
                                        // alumnosList.get(getAdapterPosition()), so this write
                                        // leaves the grade as it was; the rebind is what restores
                                        // the field.
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    }
                                } else {
                                    // Non-numeric text such as "a" is rejected like an
                                    // out-of-range number. An empty field is accepted and stored
                                    // as "", which lets a grade be cleared.
                                    if (!strCal.equals("")) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    }
                                }

                                break;
                            case TipoCelda.decimal_10_1: // 00.0
                                // Decimal bases accept 0 to 10. As in base 1, a rejected value
                                // keeps the previous grade and rebinds the row.
                                if (Utils.isDecimal(strCal)) {
                                    // Once Utils.isDecimal accepts the text, it is compared as a
                                    // double: "9.5" is stored, while "10.5" keeps the previous
                                    // grade and rebinds the row.
                                    if (Double.parseDouble(strCal) >= 0 && Double.parseDouble(strCal) <= 10) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    }

                                } else {

                                    if (!strCal.equals("")) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    }

                                }

                                break;
                            case TipoCelda.decimal_10_2: // 00.00

                                // Same 0 to 10 range as the one-decimal base; the (2, 2) filter
                                // set at bind time limits the digits as they are typed.
                                if (Utils.isDecimal(strCal)) {
                                    if (Double.parseDouble(strCal) >= 0 && Double.parseDouble(strCal) <= 10) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    }

                                } else {

                                    if (!strCal.equals("")) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    }

                                }

                                break;
                            case TipoCelda.decimal_100_0: // 0-100
                                // Whole numbers from 0 to 100: "100" is stored, "101" is rejected
                                // and the row rebinds.
                                if (Utils.isInteger(strCal)) {
                                    if (Integer.parseInt(strCal) >= 0 && Integer.parseInt(strCal) <= 100) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    }
                                } else {

                                    if (!strCal.equals("")) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    }

                                }

                                break;
                            case TipoCelda.decimal_100_1: // 000.0

                                if (Utils.isDecimal(strCal)) {
                                    // Decimal values from 0 to 100: "99.5" is stored, "100.5" is
                                    // rejected.
                                    if (Double.parseDouble(strCal) >= 0 && Double.parseDouble(strCal) <= 100) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    }

                                } else {
                                    if (!strCal.equals("")) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    }
                                }

                                break;
                            case TipoCelda.decimal_100_2: // 000.00

                                if (Utils.isDecimal(strCal)) {
                                    // Same 0 to 100 check as the one-decimal base, with the (3, 2)
                                    // filter limiting digits.
                                    if (Double.parseDouble(strCal) >= 0 && Double.parseDouble(strCal) <= 100) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    }

                                } else {

                                    if (!strCal.equals("")) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    }

                                }

                                break;
                            case TipoCelda.Letra: // Letras

                                // A letter grade is accepted only if Utils.mtdExisteLetras finds
                                // it in letrasList. Any other text keeps the old grade and, as in
                                // base 1, rebinds the row.
                                if (Utils.mtdExisteLetras(letrasList, strCal)) {

                                    alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);

                                } else {

                                    // The codes are collected only to build the comma-joined list
                                    // in the toast.
                                    List<CharSequence> codigos = new ArrayList<CharSequence>();

                                    for (int f = 0; f < letrasList.size(); f++) {
                                        codigos.add(letrasList.get(f).getCodigo());
                                    }

                                    alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                    notifyItemChanged(getAdapterPosition());

                                    // The toast appears on each rejected change, after the row has
                                    // been queued for rebinding.
                                    Toast.makeText(frgContext, "Los códigos válidos son : " + TextUtils.join(",", codigos), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case TipoCelda.Numerico: // 0-100
                                // Applies the same whole-number 0 to 100 rule as the decimal_100_0
                                // case.
                                if (Utils.isInteger(strCal)) {
                                    if (Integer.parseInt(strCal) >= 0 && Integer.parseInt(strCal) <= 100) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    }
                                } else {

                                    if (!strCal.equals("")) {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(mAlumnos.getStrCalificacion());
                                        notifyItemChanged(getAdapterPosition());
                                    } else {
                                        alumnosList.get(getAdapterPosition()).setStrCalificacion(strCal);
                                    }

                                }

                                break;
                            // For any other base, text changes are not written to the model.
                            default:

                                break;
                        }


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

}

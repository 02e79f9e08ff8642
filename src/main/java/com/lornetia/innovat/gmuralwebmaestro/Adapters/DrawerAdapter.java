package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.DrawerItem;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/*
*Adaptador customizado el menu
*
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder>{

    /*
     *Variables
     */
    private ArrayList<DrawerItem> drawerMenuList;
    private FragmentActivity frgContext;
    /**
     * Position 0 is always the header; menu entries are shifted by one, so drawerMenuList.get(i -
     * 1) belongs to adapter position i.
     */
    public static  final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    public static  final int TYPE_MENU = 1;
    /**
     * Despite the name, this holds a position: the second-to-last row. It is static, so a second
     * adapter instance overwrites it for all instances.
     */
    public static  int TYPE_FOOTER = 0;  // Declaring Variable to Understand which View is being worked on
    /**
     * Also a position: the last row, equal to the list size because of the header offset. With 5
     * menu items this is 5 and TYPE_FOOTER is 4.
     */
    public static  int TYPE_CERRAR_SESION = 0;  // Declaring Variable to Understand which View is being worked on
    private OnItemSelecteListener mListener;

    /**
     * Adapter position of the highlighted menu entry; -1 means none.
     */
    private int clicke=-1;

    /*
     *Constructor de la clase del adaptador
    * */
    public DrawerAdapter(ArrayList<DrawerItem> drawerMenuList, FragmentActivity context) {
        this.drawerMenuList = drawerMenuList;
        this.frgContext=context;
        // The null branch yields 0, but the next line still dereferences drawerMenuList, so a null
        // list throws here.
        this.TYPE_FOOTER=drawerMenuList == null ? new ArrayList<DrawerItem>().size() : drawerMenuList.size() - 1;//Posicion del pie del menu
        this.TYPE_CERRAR_SESION=drawerMenuList.size();//Constante que se utiliza para cerrar sesion y cambiar el ciclo
    }

    //Instanciar las clase del view holder
    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = null;
        if (viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_header, viewGroup, false);
        } else if (viewType == TYPE_FOOTER || viewType == TYPE_CERRAR_SESION) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_footer, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_navigationdrawer, viewGroup, false);
        }
        return new DrawerViewHolder(itemView, viewType);
    }

    //Asignacion de valores, propiedades de control y conexión a eventos y métodos externos
    @Override
    public void onBindViewHolder(DrawerViewHolder drawerViewHolder, int i) {
        //SharedPrefences
        SharedPreferences prefs= Utils.spPreferences(frgContext);
        // The header starts two image downloads on every bind, each with its own ModelsCtrl so the
        // targets (logo view and header layout) do not overwrite each other.
        if(i==0) {
            //Nombre corto
            //Ruta Logo
            String rutaLogo=prefs.getString("RutaLogo","");
            String rutaImgLogoMenu=prefs.getString("Imagen","");
            /*Nombre corto*/
            drawerViewHolder.headerText.setText(prefs.getString("NombreCorto",""));
            /*ImagenCirculo*/
            drawerViewHolder.circleImageView.setBorderWidth(7);
            // AccentColor must be a colour string Color.parseColor accepts or this throws.
            drawerViewHolder.circleImageView.setBorderColor(Color.parseColor(prefs.getString("AccentColor","#FF3F51B5")));
            /*
          * Implementacion Servicio Web
          * */
            //Obtener imagen icono en el menu
            ModelsCtrl modelsCtrl =  new ModelsCtrl();
            modelsCtrl.setFrgContext(frgContext);
            modelsCtrl.setImgAux(drawerViewHolder.circleImageView);
            modelsCtrl.setStrRutaImg(rutaLogo);
            modelsCtrl.setIntTipo(1);
            modelsCtrl.setStrDirectImg("");
            ApiClientResponse objApiClientResponse = new ApiClientResponse(modelsCtrl);
            objApiClientResponse.mtdGetDownloadingImage();

            //Obtener imagen del encabezado del menu
            ModelsCtrl modelsCtrlmenu =  new ModelsCtrl();
            modelsCtrlmenu.setFrgContext(frgContext);
            modelsCtrlmenu.setLytLayout(drawerViewHolder.ltyMenu);
            modelsCtrlmenu.setStrRutaImg(rutaImgLogoMenu);
            modelsCtrlmenu.setIntTipo(1);
            modelsCtrlmenu.setStrDirectImg("");
            ApiClientResponse objApiClientResponseMenu = new ApiClientResponse(modelsCtrlmenu);
            objApiClientResponseMenu.mtdGetDownloadingImage();
        }else{
            if(TYPE_FOOTER==i || TYPE_CERRAR_SESION==i){
                DrawerItem objDrawer=drawerMenuList.get(i-1);
                drawerViewHolder.title.setText(objDrawer.getTitle());
                drawerViewHolder.icon.setImageResource(objDrawer.getIcon());
                drawerViewHolder.title.setPadding(objDrawer.getIcon() != 0 ? 8 : 5,0,0,0);
                // The divider is hidden only under the last row.
                drawerViewHolder.view2.setVisibility(TYPE_CERRAR_SESION==i ? View.GONE : View.VISIBLE);
            }else{
                DrawerItem objDrawer=drawerMenuList.get(i-1);
                drawerViewHolder.title.setText(objDrawer.getTitle());
                drawerViewHolder.icon.setImageResource(objDrawer.getIcon());
                drawerViewHolder.title.setPadding(objDrawer.getIcon() != 0 ?8:5,0,0,0);
                drawerViewHolder.icon.setVisibility(objDrawer.getIcon() != 0?View.VISIBLE:View.GONE);
                // Only the clicked entry uses the accent colour; every other entry is reset to
                // grey, so recycled views do not keep the highlight.
                drawerViewHolder.title.setTextColor(Color.parseColor(clicke==i?prefs.getString("AccentColor","#FF5C5A5A"):"#FF5C5A5A"));
                drawerViewHolder.icon.setColorFilter(Color.parseColor(clicke==i?prefs.getString("AccentColor","#FF5C5A5A"):"#FF5C5A5A"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return drawerMenuList.size() + 1;
    }

    /*Definir el tipo de ViewHolder que regresará el método onCreateViewHolder()
     * según la posición del item en la lista. Esto es útil cuando se necesitan
     * "tipos de filas" diferentes en el RecyclerView (cuando la lista tiene secciones, cabeceras,
     * items, etc.
     *
     * param position
     * return
     * */
    @Override
    public int getItemViewType(int i) {
        int TIPO_VISTA=0;
        if (i == TYPE_FOOTER || i==TYPE_CERRAR_SESION) {
            // Both footer rows report TYPE_FOOTER as their view type, whose value is a position,
            // not 0 or 1.
            TIPO_VISTA = TYPE_FOOTER;
        } else {
            if (i == 0)
                TIPO_VISTA=TYPE_HEADER;
            else
                TIPO_VISTA=TYPE_MENU;
        }
        return TIPO_VISTA;
    }

    //Clase ViewHolder para asignar las variables y poder setear los valores a cada una de estas.
    class DrawerViewHolder extends RecyclerView.ViewHolder{
        TextView title, headerText;
        ImageView icon;
        CircleImageView circleImageView;
        LinearLayout ltyMenu;
        View view2;
        public DrawerViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType==TYPE_HEADER){
                headerText = (TextView)itemView.findViewById(R.id.headerText);
                circleImageView = (CircleImageView) itemView.findViewById(R.id.circle_image_user);
                ltyMenu=(LinearLayout) itemView.findViewById(R.id.lyt_menu);
            }else if(viewType==TYPE_CERRAR_SESION  || viewType ==TYPE_FOOTER){
                title = (TextView)itemView.findViewById(R.id.txtCambiarciclo);
                icon = (ImageView)itemView.findViewById(R.id.icon2);
                view2=(View) itemView.findViewById(R.id.view2);
            }else{
                title = (TextView)itemView.findViewById(R.id.title);
                icon = (ImageView)itemView.findViewById(R.id.icon);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is notified before the highlight changes and must already be
                    // set or this throws.
                    mListener.onItemSelected(view,getAdapterPosition());
                    // Taps on the header, "Grupos", "CambiarCiclo" or "Cerrar Sesion" leave the
                    // highlight where it was; titles must match these strings exactly.
                    if(getAdapterPosition()==0 || drawerMenuList.get(getAdapterPosition()-1).getTitle().equals("Grupos") || drawerMenuList.get(getAdapterPosition()-1).getTitle().equals("CambiarCiclo") || drawerMenuList.get(getAdapterPosition()-1).getTitle().equals("Cerrar Sesion")){
                    }else{
                        clicke=getAdapterPosition();
                        // Rebinds everything so the old highlighted row also gets reset to grey.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
    //Metodo para enviar un objeto Listener ala clase del atacador drawer
    public void setOnItemClickLister(OnItemSelecteListener mListener){
        this.mListener = mListener;
    }
    ///Interfaz para acceder al evento click desde fuera del adaptador

    public interface OnItemSelecteListener{
        void onItemSelected(View view, int position);
    }


}

package com.cyvavik.umovandroid.action.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.ActionResult;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.adapter.TTMultipleListAdapter;
import com.cyvavik.umovandroid.adapter.TTUniqueListAdapter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.CleanerAccentsAndCedilla;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Classe com principais métodos para definir o comportamento para execução de ações no sistema.<br/> 
 * Diferente da classe {@link LinkedAction} ela será utilizada somente na camada de interface gráfica do usuário.
 */
public abstract class ActionBehavior extends LinkedAction implements Serializable {
	
	/** UID para o número de série. */
	private static final long serialVersionUID = 1L;
	
	/** Constante referente a um possível resultado de Activity. */
	private int activityResult = Activity.RESULT_OK;
	/** Controla se a Activity pode ser encerrada após a execução da ação. */
	private boolean activityMustBeFinishedAfterAction;
	
	/**
	 * List of options in the dialog. Its adapter is swapped between the full list and filtered
	 * lists.
	 */
	private ListView listItems;
	/** Componente Button para finalizar a seleção de opções do usuário. */
	private Button btnFinalizeSelection;
	/** Componente Button para listar todas as opções de uma determinada lista. */
	private Button btnListAll;
	/**
	 * Root view of the list dialog, inflated in showListData. Every search helper looks up its
	 * views here.
	 */
	private View layoutAlertDialogList;
	/** Indicador para comportamento de lista com seleção única ou múltipla */
	private boolean isFieldMultipleList = false;
	
	/** Variável para armazenar as opções exibidas na lista do usuário. */
	private Vector<Object> uniqueOrMultipleListData;
	/** Indica se o índice da opção selecionada deve ser somado em um. */
	private boolean addSelectedItem;
	
	/** Adapter da lista de múltipla seleção. */
	private TTMultipleListAdapter multipleListAdapter;
	
	/**
	 * Adapter for the filtered multiple-selection list, replaced on each non-empty filter. Null
	 * until the first filter.
	 */
	private TTMultipleListAdapter multipleListSearchAdapter;
	
	/** Controla o posicionamento do texto exibido na descrição da lista de opções. */
	private boolean gravityDescriptionAsCenterOnListOptions;
	
	/** Controla se o usuário pode ou não utilizar o campo de pesquisa sobre a lista de opções. */ 
	private boolean disableSearchValuesOnUniqueList;
	
	/** 
	 * Construtor padrão da classe.
	 * 
	 * @param activity Activity associada a ação para poder exibir diálogos de confirmação, 
	 * mensagens ao usuário, executar ações, acessar outros recursos como por exemplo UMovApplication.
	 */
	public ActionBehavior(Activity activity, boolean appInForeground) {
		super(activity, appInForeground);
	}
	
	/**
	 * Método para alterar o estado da caixa de dialogo de processamento assíncrono.
	 * 
	 * @param mode Modo da caixa de diálogo de processamento.
	 */
	protected void changeProcessingDialogMode(byte mode) {
		getActionExecuter().getSafetyAsyncExecution().getProcessingDialog().setMode(mode);
	}

	/**
	 * Método para executar uma outra ação a partir de uma atual utilizando o conceito de ações vinculadas.
	 * 
	 * @param newAction Nova ação para execução.
	 */
	public void executeNewAction(LinkedAction newAction) {
		// Replaces any current result, dropping a pending message, and clears the action stack
		// before the new action.
		setResult(new ActionResult());
		getResult().setNextAction(newAction);
		getResult().setClearActionStack(true);
	}
	
	/** Bloco de execução da ação. Deve definir aqui todo o seu processo. */
	public abstract void run();
	
	@Override
	public void doAction() { 
		run(); 
	}
	
	/** Executa a ação. */
	public void executeSafety() {
		execute();
	}
	
	/**
	 * Método para finalizar a Activity de origem.
	 * Sempre deve chamar o método setActivityMustBeFinishedAfterAction() antes de chamar este método.
	 */
	public void finishActivity() {
		// Does nothing unless setActivityMustBeFinishedAfterAction(true) was called first.
		if (activityMustBeFinishedAfterAction) {
			getActivity().setResult(activityResult);
			getActivity().finish();
		}
	}
	
	/** Método SETTER utilizado para definir a constante como resultado da Activity. */
	public void setActivityResult(int activityResult) {
		this.activityResult = activityResult;
	}

	/** Método SETTER utilizado para informar se a Activity deve finalizada após chamar determinada ação. */
	public void setActivityMustBeFinishedAfterAction(boolean activityMustBeFinished) {
		// Requires getResult() to be non-null already. The flag goes on the current result and
		// into the field, so later results created through setResult inherit it.
		getResult().setFinishActivity(activityMustBeFinished);
		this.activityMustBeFinishedAfterAction = activityMustBeFinished;
	}
	
	/** Desfaz a ação chamando doRollback(). */
	@Override
	public void undoAction() {
		doRollback();
	}
	
	/** Retorna a instância de UMovApplication da Activity. */
	@Override
	public UMovApplication getUMovApplication() {
		// The activity must be a TTActivityBase, or this cast fails.
		return ((TTActivityBase) getActivity()).getUMovApplication();
	}

	/**
	 * Método para exibir mensagem ao usuário em qualquer tipo de situação.
	 * 
	 * @param message Mensagem a ser exibida para o usuário.
	 */
	public void showMessage(final String message) {
		// Replaces the current result, so an earlier next action or message is discarded.
		setResult(new ActionResult());
		getResult().setMessage(message);
	}
	
	/**
	 * Método para exibir mensagem ao usuário em qualquer tipo de situação.
	 * 
	 * @param message Mensagem à ser exibida para o usuário.
	 * @param showOnlyWarningMessage Indica se a mensagem é exibida como toast.
	 */
	public void showMessage(final String message, final boolean showOnlyWarningMessage) {
		setResult(new ActionResult());
		getResult().setMessage(new ActionMessage(null, message, 
				showOnlyWarningMessage ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, null));
	}
	
	/**
	 * Método para exibir mensagem ao usuário em qualquer tipo de situação.
	 */
	public void showMessage(final String message, final Runnable actionAfterMessageShown, final boolean showOnlyWarningMessage) {
		setResult(new ActionResult());
		getResult().setMessage(new ActionMessage(null, message, showOnlyWarningMessage ? 
				ActionMessageType.TOAST : ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean confirmation) {
				// The result is replaced before the follow-up runs, so the message result is not
				// reused.
				setResult(new ActionResult());
				actionAfterMessageShown.run();
			}
		}));
	}
	
	/**
	 * Método para exibir mensagem ao usuário em qualquer tipo de situação.
	 */
	public void showMessage(final String message, final boolean showOnlyWarningMessage, final LinkedAction nextAction) {
		setResult(new ActionResult());
		// A toast has no dismissal callback, so the next action is set at once and the action
		// stack is not cleared. A simple message sets the next action on dismissal and clears the
		// stack.
		if (showOnlyWarningMessage) {
			getResult().setMessage(new ActionMessage(null, message, ActionMessageType.TOAST, null));
			getResult().setNextAction(nextAction);
		} else
			showMessage(message, nextAction);
	}
	
	/**
	 * Método para exibir mensagem ao usuário em qualquer tipo de situação.
	 */
	public void showMessage(final String message, final LinkedAction nextAction) {
		setResult(new ActionResult());
		getResult().setMessage(new ActionMessage(null, message, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean confirmation) {
				// On dismissal the next action runs with the action stack cleared.
				setResult(new ActionResult());
				getResult().setNextAction(nextAction);
				getResult().setClearActionStack(true);
			}
		}));
	}
	
	/**
	 * Método para vincular uma nova ação ao resultado da última ação.
	 * 
	 * @param action Nova ação para ser executada após algum evento da primeira ação.
	 */
	public void executeProxyAction(LinkedAction action) {
		// Unlike executeNewAction, this keeps the action stack.
		setResult(new ActionResult());
		getResult().setNextAction(action);
	}
	
	/**
	 * Método para exibir mensagem com confirmação para o usuário.
	 * 
	 * @param message {String} Mensagem à ser exibida para o usuário.
	 */
	public void showConfirmMessage(final String message) {
		showConfirmMessage(message, false, false);
	}
	
	/**
	 * Método para exibir mensagem com confirmação para o usuário.
	 * 
	 * @param message {String} Mensagem à ser exibida para o usuário.
	 */
	public void showConfirmMessage(final String message, final String confirmValue, final String declineValue) {
		setResult(new ActionResult());
		getResult().setMessage(new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean confirmation) {
				setResult(new ActionResult());
				if (confirmation)
					onConfirmMessageYes();
				else
					onConfirmMessageNo();
			}
		}));
		// Set after setMessage because the custom labels go on the message just stored.
		getResult().getMessage().setCustomYesButton(confirmValue);
		getResult().getMessage().setCustomNoButton(declineValue);
	}
	
	/**
	 * Método para exibir mensagem com confirmação para o usuário.
	 * 
	 * @param message {String} Mensagem à ser exibida para o usuário.
	 */
	public void showConfirmMessage(final String message, final boolean cancellable, final boolean finishActivityOnCancel) {
		setResult(new ActionResult());
		getResult().setMessage(new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean confirmation) {
				setResult(new ActionResult());
				if (confirmation)
					onConfirmMessageYes();
				else
					onConfirmMessageNo();
			}
		}, cancellable, finishActivityOnCancel));
	}
	
	/**
	 * Método para armazenar de forma temporária o estado atual da ação.
	 */
	@Override
	public void saveStateForRestore() {
		doBackupOfPreviousState();
	}
	
	/**
	 * Método executado sempre após a confirmação do usuário nas mensagens com confirmação.<br/>
	 * Este método deve ser reescrito sempre que for preciso.
	 */
	public void onConfirmMessageYes() {}

	/**
	 * Método executado sempre após a negação do usuário nas mensagens com confirmação.<br/>
	 * Este método deve ser reescrito sempre que for preciso.
	 */
	public void onConfirmMessageNo() {}
	
	/**
	 * Executado ao selecionar uma opção de uma lista popup.
	 * 
	 * @param object {Object} Opção clicada pelo usuário.
	 * @param position {int} Posição do objeto em relação a lista.
	 */
	protected void onSelectItemAlertList(Object object, int position) {}
	
	/**
	 * Método para copiar o estado atual para utilização caso seja preciso realizar algum rollback.<br/>
	 * Este método deve ser reescrito sempre que for preciso.
	 */
	public void doBackupOfPreviousState() {}
	
	/**
	 * Marca o resultado da ação para ser desfeito.
	 */
	protected void rollbackAction() {
		// Only marks the result. The rollback itself happens when undoAction calls doRollback.
		getResult().setUndo(true);
	}
	
	/** Método que deve ser reescrito para executar o rollback da cópia do estado original. */
	public void doRollback() {}
	
	/**
	 * Cria um Dialog em modo de seleção para exibir determinada lista de dados do sistema.
	 * 
	 * @param items Lista de dados para o usuário poder selecionar determinada opção.
	 * Lista pode ser de qualquer tipo de objetos do sistema e do java.
	 * @param title Título a ser exibida no topo do componente Dialog.
	 * @param forceList Especifica se deve manter sempre o comportamento lista popup ou não.
	 * @param cancelable Indica se o Dialog pode ser cancelado.
	 */
	protected void showAlertList(final List<?> items, final String title, final boolean forceList, final boolean cancelable) {
		if ((items == null) || (items.isEmpty()))
			return;
		
		// A null or empty list does nothing. A single item, unless forceList is set, is selected
		// directly at position 0 without showing a dialog. Otherwise the dialog is built on the
		// activity handler.
		if ((items.size() > 1) || ((items.size() == 1) && (forceList))) {
			((TTActivityBase) getActivity()).getHandler().post(new Runnable() {
				@Override
				public void run() {
					isFieldMultipleList = false;
					showListData(title, items, null, true, cancelable);
				}
			});
		} else
			runAndCheckResult(new Runnable() {
				@Override
				public void run() {
					onSelectItemAlertList(items.get(0), 0);
				}
			});
	}

	/**
	 * Método para definir o comportamento da lista de valores de campos do tipo multipla lista de seleção. 
	 */
	protected void showListData(final String title, final List<?> items, Vector<Object> valuesForUniqueAndMultipleList, 
			boolean addSelectedItem, boolean cancelable, boolean isMultipleSelection, List<SimpleModel> optionsAlreadySelectedFromField) {
		// Must be set before showListData, which reads isFieldMultipleList to choose the adapter
		// and buttons.
		isFieldMultipleList = isMultipleSelection;
		showListData(title, items, valuesForUniqueAndMultipleList, addSelectedItem, cancelable);
		// Relies on multipleListAdapter, which showListData builds only when items is null and
		// isMultipleSelection is true.
		loadsAlreadySelectedValues(optionsAlreadySelectedFromField);
		// Runs after showListData because it looks up views in layoutAlertDialogList, which is
		// inflated there.
		showSearchComponents();
	}
	
	/** Método para marcar as opções já selecionadas pelo usuário no caso de uma lista de multipla seleção. */
	public void loadsAlreadySelectedValues(List<SimpleModel> optionsAlreadySelectedFromField) {
		// Stores each option's toString(), so matching against already-selected options is done by
		// text.
		for (Object optionSelected : optionsAlreadySelectedFromField.toArray())
			multipleListAdapter.getOptionsAlreadySelectedFromField().add(optionSelected.toString());
	}
	
	/** Método para configurar Views referentes a depressionar o botão para iniciar o modo de busca dos dados.  */
	private void configureSearch() {
		configureOpenSearchIcon();
	}
	
	private void clearSearchFilter(EditText editTextSearch) {
		editTextSearch.setText("");
		
		InputMethodManager inputMethodManager = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Hides the soft keyboard after clearing, using the search field's window token.
		inputMethodManager.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
	}
	
	/** Monta e exibe o Dialog com a lista de opções. */
	@SuppressLint("InflateParams")
	protected void showListData(final String title, final List<?> items, final Vector<Object> valuesForUniqueAndMultipleList, 
			boolean showSelectedItem, boolean cancelable) {
		// These fields are overwritten on each call, so one instance holds the state of only the
		// most recent list dialog.
		uniqueOrMultipleListData = valuesForUniqueAndMultipleList;
		addSelectedItem = showSelectedItem;
		
		final CustomThemeService customThemeService = new CustomThemeService(getActivity());
		final CustomTheme customTheme = customThemeService.getCustomTheme(); 
		
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.Theme_AppCompat_Light_Dialog_Alert_Full_Screen);

        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setInverseBackgroundForced(true);
        
        layoutAlertDialogList = getActivity().getLayoutInflater().inflate(R.layout.layout_alert_list_dialog, null);
        
        TextView textViewTitleField = (TextView) layoutAlertDialogList.findViewById(R.id.textViewTitleField);
        // A null or empty title hides both the title text and its container.
        if (TextUtils.isEmpty(title)){
        	textViewTitleField.setVisibility(View.GONE);
        	layoutAlertDialogList.findViewById(R.id.viewContainerTitle).setVisibility(View.GONE);
        } else {         	
	        textViewTitleField.setTextColor(customTheme.getComponentsPrimaryColor());
	        textViewTitleField.setText(title);
        }
        
        listItems = (ListView) layoutAlertDialogList.findViewById(R.id.listViewItems);
        btnFinalizeSelection = (Button) layoutAlertDialogList.findViewById(R.id.buttonFinalizeSelection);
        btnListAll = (Button) layoutAlertDialogList.findViewById(R.id.buttonListAll);
        AlertDialogListAdapter alertDialogListAdapter = null;
        
        // Only multiple selection shows the finalize button. Otherwise the whole button container
        // is hidden, so list-all is not available either.
        if (isFieldMultipleList) {   
        	btnFinalizeSelection.setVisibility(View.VISIBLE);
			customizeButtonsColor(customThemeService);
        } else 
        	layoutAlertDialogList.findViewById(R.id.buttonContainer).setVisibility(View.GONE);
        
        if (items == null) {
        	// The search loupe is offered only for single-selection lists built from
        	// valuesForUniqueAndMultipleList with addSelectedItem set.
        	if ((addSelectedItem) && (!isFieldMultipleList))
        		configureSearch();
        	
        	if (isFieldMultipleList) {
        		multipleListAdapter = new TTMultipleListAdapter(valuesForUniqueAndMultipleList, getActivity());
        		multipleListAdapter.setGravityDescriptionAtCenter(isGravityDescriptionAsCenterOnListOptions());
        		listItems.setAdapter(multipleListAdapter);
        	} else {
            	TTUniqueListAdapter adapter = new TTUniqueListAdapter(valuesForUniqueAndMultipleList, getActivity());
            	adapter.setGravityDescriptionAtCenter(isGravityDescriptionAsCenterOnListOptions());
            	listItems.setAdapter(adapter);
        	}
        } else {
        	alertDialogListAdapter = new AlertDialogListAdapter(items, getActivity());
        	listItems.setAdapter(alertDialogListAdapter);
        }
        
        builder.setView(layoutAlertDialogList);

        final Dialog dialog = builder.create();
        // The dialog can be cancelled only when cancelable is true.
        dialog.setCancelable(cancelable);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The generic adapter gets the dialog reference only when an explicit items list was
        // given.
        if (alertDialogListAdapter != null)
        	alertDialogListAdapter.setDialog(dialog);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int selectedIndex, long id) {
				// The dialog is dismissed before the selection callback runs, so the callback
				// works with the list already closed.
				dialog.dismiss();
				
				// With an explicit items list there is no filtering, so the adapter position is
				// passed unchanged.
				if (items != null)
					onSelectItemAlertListAndCheckResult(av.getAdapter().getItem(selectedIndex), selectedIndex);
				else {
					Object selectedItem = av.getAdapter().getItem(selectedIndex);
					
					if (addSelectedItem) 
						onSelectItemAlertListAndCheckResult(selectedItem, uniqueOrMultipleListData.indexOf(selectedItem) + 1);
					else
						onSelectItemAlertListAndCheckResult(selectedItem, uniqueOrMultipleListData.indexOf(selectedItem));
					}
			}
		});
        
        btnFinalizeSelection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyUpdates(dialog);
			}
		});
        
        btnListAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list-all button clears the search text. Through the text watcher, this
				// merges the filtered selection and returns to the full list.
				clearSearchFilter();
			}
		});
        
        if (isFieldMultipleList) 
        	configureExitIcon(true, dialog);
        
		dialog.show();
	}
	
	private void customizeButtonsColor(CustomThemeService customThemeService) {
		CustomThemeParser customThemeParser = new CustomThemeParser(getActivity(), customThemeService);
		customThemeParser.setButtonTextColorByIconsColorGroup(btnFinalizeSelection);
		customThemeParser.setButtonTextColorByIconsColorGroup(btnListAll);

		btnFinalizeSelection.setBackgroundTintList(ColorStateList.valueOf(customThemeService.
			getCustomTheme().getComponentsPrimaryColor()));
		btnListAll.setBackgroundTintList(ColorStateList.valueOf(customThemeService.
				getCustomTheme().getComponentsPrimaryColor()));
	}
	
	private void applyUpdates(Dialog dialog) {		
		// Deselections run before selections are merged. deselectedOptionsManagement also removes
		// the option from the search adapter's selection, so selectedOptionsManagement cannot add
		// it back.
		deselectedOptionsManagement();
		
		selectedOptionsManagement();
		
		dialog.dismiss();
		
		// With nothing selected, the callback runs once with the empty list itself as the object
		// and position 0. Otherwise it runs once per option with its full-list index plus one.
		List<Object> selectedOptionsFromDialog = multipleListAdapter.getSelectedOptionsFromDialog();
		if (selectedOptionsFromDialog.isEmpty())
			onSelectItemAlertList(selectedOptionsFromDialog, 0);
		else
			for (Object selectedOptionFromDialog : selectedOptionsFromDialog)
				onSelectItemAlertList(selectedOptionFromDialog, uniqueOrMultipleListData.indexOf(selectedOptionFromDialog) + 1);
		
		// Puts the full-list adapter back, so a filtered adapter is not left attached after
		// finalizing.
		listItems.setAdapter(multipleListAdapter);
	}

	private void deselectedOptionsManagement() {
		if ((multipleListSearchAdapter != null) && (!multipleListSearchAdapter.getDeselectedOptionsFromDialog().isEmpty())) {
			for (Object optionDeselectedFromSearchList : multipleListSearchAdapter.getDeselectedOptionsFromDialog()) {
				multipleListAdapter.getSelectedOptionsFromDialog().remove(optionDeselectedFromSearchList);
				multipleListAdapter.getOptionsAlreadySelectedFromField().remove(optionDeselectedFromSearchList);
				// Removing it here keeps the merge in selectedOptionsManagement from restoring an
				// option the user unchecked in the filtered list.
				multipleListSearchAdapter.getSelectedOptionsFromDialog().remove(optionDeselectedFromSearchList);
			}
		}
		
		if (!multipleListAdapter.getDeselectedOptionsFromDialog().isEmpty()) {
			for (Object optionDeselectedFromList : multipleListAdapter.getDeselectedOptionsFromDialog())
				multipleListAdapter.getSelectedOptionsFromDialog().remove(optionDeselectedFromList);
		}
	}
	
	private void selectedOptionsManagement() {
		if ((multipleListSearchAdapter != null) && (!multipleListSearchAdapter.getSelectedOptionsFromDialog().isEmpty())) {
			for (Object optionSelectedFromSearchList : multipleListSearchAdapter.getSelectedOptionsFromDialog()) {
				if (!multipleListAdapter.getSelectedOptionsFromDialog().contains(optionSelectedFromSearchList))
					multipleListAdapter.getSelectedOptionsFromDialog().add(optionSelectedFromSearchList);
			}
		}
		// Its changes are merged now; the next filter builds a new search adapter.
		multipleListSearchAdapter = null;
		
		// If the merged selection is empty, the already-selected set is left as is. It then holds
		// only what remained after the removals in deselectedOptionsManagement.
		if (!multipleListAdapter.getSelectedOptionsFromDialog().isEmpty())
			multipleListAdapter.setOptionsAlreadySelectedFromField(multipleListAdapter.getSelectedOptionsFromDialog());
	}
	
	private void clearSearchFilter() {
		LinearLayout linearLayoutSearch = (LinearLayout) layoutAlertDialogList.findViewById(R.id.layoutSearch);
		EditText editTextSearch = (EditText) linearLayoutSearch.findViewById(R.id.editTextSearch);
		
		clearSearchFilter(editTextSearch);
	}
	
	/**
	 * Retorna o evento para click no ícone de LOUPE.
	 */
	private View.OnClickListener getAddSearchFilterOnClick() {
		return new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
 				showSearchComponents();
				// Switches the listener so the next click on the same icon hides the search views.
				v.setOnClickListener(getRemoveSearchFilterOnClick());
			}
		};
	}
	
	/**
	 * Retorna o evento para click no ícone de LIMPAR.
	 */
	private View.OnClickListener getClickOnClearButton(final EditText searchText) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text triggers doFilterListData with an empty string, which merges
				// any multiple-selection changes; the adapter is then reset explicitly.
				clearSearchFilter(searchText);
				
				if (isFieldMultipleList) 
					listItems.setAdapter(multipleListAdapter);
				else 
					listItems.setAdapter(new TTUniqueListAdapter(uniqueOrMultipleListData, getActivity()));
			}
		};
	}
	
	/**
	 * Retorna o evento de click que esconde os componentes de pesquisa.
	 */
	private View.OnClickListener getRemoveSearchFilterOnClick() {
		return new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
 				hideSearchComponents();
				// Switches the listener back so the next click shows the search views again.
				v.setOnClickListener(getAddSearchFilterOnClick());
			}
		};
	}
	
	/**
	 * Recupera o evento para informar quando o filtro de pesquisa foi alterado.
	 */
	private TextWatcher getSearchFilterTextChangedListener() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				doFilterListData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		};
	}
	
	/** Realiza o filtro de dados na lista de UI */
	@SuppressLint("DefaultLocale")
	private void doFilterListData(String filter) {
		// An empty filter restores the full list. Otherwise both sides go through
		// getCleanAndLowerCase and lowercase, and an item matches when its text contains the
		// filter.
		if (!TextUtils.isEmpty(filter)) {
			Vector<Object> auxForFilterUniqueOrMultipleListData = new Vector<Object>();
			
			for (Object object : uniqueOrMultipleListData) {
				String objectStrWithoutAccentsAndCedillaAndToLowerCase = CleanerAccentsAndCedilla
						.getInstance().getCleanAndLowerCase(object.toString());
				
				String filterStrWithoutAccentsAndCedillaAndToLowerCase = CleanerAccentsAndCedilla
						.getInstance().getCleanAndLowerCase(filter.toLowerCase());
				
				if (objectStrWithoutAccentsAndCedillaAndToLowerCase.toLowerCase()
						.contains(filterStrWithoutAccentsAndCedillaAndToLowerCase.toLowerCase()))
					auxForFilterUniqueOrMultipleListData.add(object);
			}
			
			if (isFieldMultipleList) {
				btnListAll.setVisibility(View.VISIBLE);
				// Hides the close icon while a filter is active. Passing null leaves the icon's
				// existing click listener in place.
				configureExitIcon(false, null);
				
				// Multiple selection filters into a separate adapter so the main adapter keeps the
				// full selection. The two are merged when the filter is cleared or selection is
				// finalized. The changes made in the previous filtered view are merged first.
				deselectedOptionsManagement();
				selectedOptionsManagement();
				multipleListSearchAdapter = new TTMultipleListAdapter(auxForFilterUniqueOrMultipleListData, getActivity());
				// Seeds the search adapter with the current selection so options already checked
				// stay checked in the filtered view.
				List<Object> optionsAlreadySelectedFromField = multipleListAdapter.getSelectedOptionsFromDialog();
				
				if (!optionsAlreadySelectedFromField.isEmpty())
					multipleListSearchAdapter.setOptionsAlreadySelectedFromField(optionsAlreadySelectedFromField);

				listItems.setAdapter(multipleListSearchAdapter);
			} else 
				listItems.setAdapter(new TTUniqueListAdapter(auxForFilterUniqueOrMultipleListData, getActivity()));
			
		} else {
			if (isFieldMultipleList) {
				btnListAll.setVisibility(View.GONE);
				configureExitIcon(true, null);
				
				// Clearing the filter merges the search adapter's changes back, in the same order
				// as applyUpdates, before the full list is shown again.
				deselectedOptionsManagement();
				
				selectedOptionsManagement();
				
				listItems.setAdapter(multipleListAdapter);}
			else
				listItems.setAdapter(new TTUniqueListAdapter(uniqueOrMultipleListData, getActivity()));	
		}
	}
	
	/**
	 * Configura as Views utilizadas para o usuário inserir algo para o filtro no sistema.
	 * Ícone de LIMPAR &amp; Componente EditText.
	 */
	private void showSearchComponents() {
		LinearLayout linearLayoutSearch = (LinearLayout) layoutAlertDialogList.findViewById(R.id.layoutSearch);
		EditText editTextSearch = (EditText) linearLayoutSearch.findViewById(R.id.editTextSearch);
		ImageButton imageButtonClearSearch = (ImageButton) linearLayoutSearch.findViewById(R.id.imageButtonClearSearch);
		
		linearLayoutSearch.setVisibility(View.VISIBLE);
		
		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				imageButtonClearSearch.setVisibility(TextUtils.isEmpty(s.toString()) ? 
						View.GONE : View.VISIBLE);
			}
		});
		
		// Focus is requested before the keyboard is shown, because showSoftInput acts on the
		// focused view.
		editTextSearch.requestFocus();
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT);
		
		// Every call adds another watcher to the same EditText for as long as the layout lives.
		editTextSearch.addTextChangedListener(getSearchFilterTextChangedListener());
		
		imageButtonClearSearch.setOnClickListener(getClickOnClearButton(editTextSearch));
	}
 	
	/**
	 * Esconde as Views utilizadas para o usuário inserir algo para o filtro no sistema.
	 * Ícone de LIMPAR &amp; Componente EditText.
	 */
	private void hideSearchComponents() {
		LinearLayout linearLayoutSearch = (LinearLayout) layoutAlertDialogList.findViewById(R.id.layoutSearch);
		linearLayoutSearch.setVisibility(View.GONE);
		
		EditText editTextSearch = (EditText) linearLayoutSearch.findViewById(R.id.editTextSearch);
		// Emptying the text fires the filter watcher with an empty filter, which already restores
		// the full list.
		clearSearchFilter(editTextSearch);
		
		// Always uses the unique adapter, because this is reached only through the loupe icon,
		// which configureSearch sets up for single-selection lists.
		listItems.setAdapter(new TTUniqueListAdapter(uniqueOrMultipleListData, getActivity()));
	}
	
	/** Configura o ícone de LOUPE para abrir o campo de preenchimento de fltro */
	private void configureOpenSearchIcon() {		
		if (!disableSearchValuesOnUniqueList) {
			ImageButton imageButtonExit = (ImageButton) layoutAlertDialogList.findViewById(R.id.imageButtonExit);
			imageButtonExit.setImageResource(R.drawable.ic_search);
			imageButtonExit.setVisibility(View.VISIBLE);

			imageButtonExit.setOnClickListener(getAddSearchFilterOnClick());
		}
	}
	
	/** Configura o ícone de FECHAR para apenas fechar o componente Dialog de lista. */
	private void configureExitIcon(boolean activeExitIcon, Dialog dialog) {
		ImageButton imageButtonExit = (ImageButton) layoutAlertDialogList.findViewById(R.id.imageButtonExit);
		imageButtonExit.setImageResource(R.drawable.ic_clear);
		imageButtonExit.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
		
		if (activeExitIcon)
			imageButtonExit.setVisibility(View.VISIBLE);
		else
			imageButtonExit.setVisibility(View.GONE);
		
		// A null dialog changes only the icon and its visibility and keeps the current click
		// listener.
		if (dialog != null){
			imageButtonExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/** 
	 * Executa onSelectItemAlertList com a opção selecionada no componente Dialog, verificando o resultado.
	 *  
	 * @param selectedObject Objeto selecionado no componente Dialog.
	 */
	private void onSelectItemAlertListAndCheckResult(final Object selectedObject, final int selectedIndex) {
		runAndCheckResultSafety(new Runnable() { 
			public void run() {
				onSelectItemAlertList(selectedObject, selectedIndex);
			}
		});
	}

	/** Indica se a descrição das opções da lista fica centralizada. */
	public boolean isGravityDescriptionAsCenterOnListOptions() {
		return gravityDescriptionAsCenterOnListOptions;
	}

	public void setGravityDescriptionAsCenterOnListOptions(boolean gravityDescriptionAtCenterOnListOptions) {
		this.gravityDescriptionAsCenterOnListOptions = gravityDescriptionAtCenterOnListOptions;
	}
	
	/** Deve definir aqui se o usuário pode ou não utilizar um campo de pesquisa para as opções do Dialog de lista.  */
	public void setDisableSearchValuesOnUniqueList(boolean disableSearchValues) {
		this.disableSearchValuesOnUniqueList = disableSearchValues;
	}

	/** Define o resultado e propaga se a Activity deve ser finalizada após a ação. */
	@Override
	public void setResult(ActionResult actionResult) {
		super.setResult(actionResult);
		
		actionResult.setFinishActivity(activityMustBeFinishedAfterAction);
	}
}

package com.cyvavik.umovandroid.service;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.DataResult;

/**
 * Create, read and update of one entity through its DAO.
 */
public class CrudService<T> extends Service {

	private final DAO<T> dao;

	public CrudService(DAO<T> dao) {
		super(dao.getContext());
		this.dao = dao;
	}

	public DAO<T> getDAO() {
		return dao;
	}

	public DataResult<T> create(T model) {
		return dao.create(model);
	}

	public DataResult<T> update(T model) {
		return dao.update(model);
	}

	/**
	 * Rows matching every non-empty field of the example.
	 */
	public DataResult<T> retrieve(T example) {
		return dao.retrieve(example);
	}

	public DataResult<T> retrieveById(long id) {
		return dao.retrieveById(id);
	}

	public DataResult<T> retrieveAll() {
		return dao.retrieveAll();
	}
}

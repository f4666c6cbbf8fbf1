/*
 * Keeps file metadata as FilePublication rows and the file contents on disk, in a configured
 * directory chosen by operating system. Each path is that directory, the platform separator and
 * the file's unique name, so reads, writes and deletes all depend on getFilePath and on
 * getUniqueFileName returning the same name each time.
 */
package com.cms.service;

import com.cms.domain.FilePublication;
import com.cms.domain.IFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SystemUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class FilePublicationService extends Dao<FilePublication> {

	private static final long serialVersionUID = -5918696241499003877L;

	@Value("${files.attach.directory.windows}")
	private String filePathWindows;

	@Value("${files.attach.directory.linux}")
	private String filePathLinux;

	/**
	 * Recover information of file to DB and read the byte from disk and return a byte[]
	 * 
	 * @param id
	 * @return byte[]
	 */
	@Transactional
	public byte[] getFileToByteArray(Long id) {
		FilePublication file = findById(id);
		// Reads the whole file into memory; any failure, including a missing file, is rethrown as
		// RuntimeException.
		try (FileInputStream in = new FileInputStream(this.getFilePath()
				+ File.separator + file.getUniqueFileName())) {
			return IOUtils.toByteArray(in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Recover information of file to DB and return File
	 * 
	 * @param id
	 * @return File
	 */
  @Transactional
	public File getFile(Long id) {
		FilePublication filePublication = findById(id);
		// Only builds the path; the file is not checked for existence.
		return new File(this.getFilePath() + File.separator
				+ filePublication.getUniqueFileName());
	}

	@Override
	public Class<FilePublication> getClazz() {
		return FilePublication.class;
	}

	/**
	 * Save Imput Stream to Disk.
	 * 
	 * @param file
	 * @param inputStream
	 */
  @Transactional
	public void saveToDisk(IFile file, InputStream inputStream)
			throws ServiceException {
		// Overwrites an existing file with the same name; the given stream is closed in every
		// case, so callers must not reuse it.
		try (FileOutputStream out = new FileOutputStream(this.getFilePath()
				+ File.separator + file.getUniqueFileName())) {
			IOUtils.copy(inputStream, out);
		} catch (FileNotFoundException e) {
			throw new ServiceException(e);
		} catch (IOException e) {
			throw new ServiceException(e);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Remove files from Disk.
	 * 
	 * @param file
	 */
  @Transactional
	public void removeFromDisk(final Collection<IFile> file) {
		for (IFile iFile : file) {
			File fileToRemove = new File(this.getFilePath() + File.separator
					+ iFile.getUniqueFileName());
			// Missing files and deletion errors are ignored.
			FileUtils.deleteQuietly(fileToRemove);
		}
	}

	private String getFilePath() {
		// Only Windows and Linux are supported; on any other OS, such as macOS, every file
		// operation here throws.
		if (SystemUtils.IS_OS_WINDOWS) {
			return filePathWindows;
		} else {
			if (SystemUtils.IS_OS_LINUX) {
				return filePathLinux;
			}
		}
		throw new RuntimeException("Non supported" + SystemUtils.OS_NAME);
	}

}

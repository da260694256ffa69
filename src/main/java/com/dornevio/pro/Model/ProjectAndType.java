/*
 * Pairs one ProjectData with one Types value plus an isType flag. setType(boolean) changes only
 * the flag, never the tyep field.
 */
package com.dornevio.pro.Model;

public class ProjectAndType
{
	ProjectData project;
	Types tyep;

	boolean isType = false;

	public boolean isType() {
		return isType;
	}
	public void setType(boolean isType) {
		this.isType = isType;
	}
	public Types getTyep() {
		return tyep;
	}
	public void setTyep(Types tyep) {
		this.tyep = tyep;
	}
	public ProjectData getProject() {
		return project;
	}
	public void setProject(ProjectData project) {
		this.project = project;
	}
	
}
